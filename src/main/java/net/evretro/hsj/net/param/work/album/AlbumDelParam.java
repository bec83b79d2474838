/*
 * Holds the values for the album delete request through the IParam contract: the album id given by
 * the caller and the id of the user signed in when the object is built. The url, code and clazz
 * methods take no input from these fields and return the same result on every call, while userId
 * is fixed at construction and does not follow a later change of user.
 */
package net.evretro.hsj.net.param.work.album;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

/**
 * 合集管理 删除合集
 */
public class AlbumDelParam implements IParam {

    /**
     * Read once per instance by the field initializer, before the constructor body runs; if
     * AppState2.currentUser is null at that moment, construction throws NullPointerException.
     */
    int userId = AppState2.currentUser.getId();
    long albumId;

    public AlbumDelParam(long albumId) {
        this.albumId = albumId;
    }

    private static int xorInt(int value) {
        int[] bytes = new int[4];
        // 使用右移操作将 32 位中的每一位字节分别提取出来，并将其保存到字节数组中
        bytes[3] = (value >> 24) & 0xFF; // 最高位字节
        bytes[2] = (value >> 16) & 0xFF; // 次高位字节
        bytes[1] = (value >> 8) & 0xFF;  // 次低位字节
        bytes[0] = value & 0xFF;         // 最低位字节

        int key = 0xB9D1F1C2; // 异或运算的密钥
        // 对字节数组中的每个字节进行异或运算
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key;
        }

        // 将运算后的字节数组重新组合成 int 类型的值
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    @Override
    public String url() {
        // Calls StringDecrypter.decrypt on a literal each time url is asked for; nothing is cached
        // in the object.
        return StringDecrypter.decrypt("");
    }

    @Override
    public int code() {
        // Fixed request code 107002, different from the codes returned by the other params here.
        return 107002;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        // The plain ResultBase class rather than a subtype, unlike the two list requests in this
        // package.
        return ResultBase.class;
    }
}
