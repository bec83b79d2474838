/*
 * Builds the request parameter for removing a work from an idea, carrying the current user's id
 * with the idea and work ids, and reporting a fixed request code, plain ResultBase as the result
 * type, and a URL from StringDecrypter.
 */
package net.evretro.hsj.net.param.idea;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

public class RemoveWorkParam implements IParam {
    /**
     * Read from AppState2.currentUser at construction, so a current user must be set before
     * creating this object.
     */
    public int userId = AppState2.currentUser.getId();
    public int ideaId;
    public int workId;

    public RemoveWorkParam(int ideaId, int workId) {
        this.ideaId = ideaId;
        this.workId = workId;
    }

    @Override
    public int code() {
        return 106012;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return  ResultBase.class;
    }

    @Override
    public String url() {
        return StringDecrypter.decrypt("");
    }

    // 按字节与掩码异或后重新组合（未被调用）
    private static int xorByteMaskRemoveWork(int originalValue) {
        int mask = 0xa7c5d201;
        // 将每个字节单独提取
        int[] bytes = new int[4];
        bytes[3] = (originalValue >> 24) & 0xFF;
        bytes[2] = (originalValue >> 16) & 0xFF;
        bytes[1] = (originalValue >> 8) & 0xFF;
        bytes[0] = originalValue & 0xFF;

        // 每个字节与整个掩码异或，组合时只保留低 8 位
        for (int i = 0; i < bytes.length; i++) {
            // Only the mask's low byte survives the later & 0xFF, so 0x00000010 becomes
            // 0x01010111.
            bytes[i] ^= mask;
        }

        // 重新组合字节为 int
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }
}
