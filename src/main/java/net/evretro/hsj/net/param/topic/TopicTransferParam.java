/*
 * Bundles a faction id and a creator id with the current user's id for request 101016, whose reply
 * type is the base ResultBase. Both ids are stored exactly as passed, with no checks.
 */
package net.evretro.hsj.net.param.topic;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

//话题创建者传给其他人
public class TopicTransferParam  implements IParam {
	private static int xorScramble(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        int xorNum = 0xbad12058;
        for (int i = 0; i < bytes.length; i++) {
                bytes[i] = bytes[i] ^ xorNum;
        }
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
}
	
    /**
     * Evaluated during construction, before the constructor body runs, so AppState2.currentUser
     * must already be non-null. The id is captured once, so later changes to the current user do
     * not alter it.
     */
    int userId = AppState2.currentUser.getId();
    int factionId;
    int creatorId;

    public TopicTransferParam(int factionId,int creatorId) {
        this.factionId = factionId;
        this.creatorId = creatorId;
    }
    
    @Override
    public Class<? extends ResultBase> clazz() {
        return ResultBase.class;
    }

    @Override
    public int code() {
        return 101016;
    }

    @Override
    public String url() {
        return StringDecrypter.decrypt("");
    }
}
