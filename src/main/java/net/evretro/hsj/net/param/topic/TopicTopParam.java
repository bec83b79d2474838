/*
 * Carries the fields for one request: a user id taken from the session when the object is built,
 * an action code chosen by a boolean, and a faction id. code() and clazz() return constants that
 * pair it with request number 101018 and a plain ResultBase reply.
 */
package net.evretro.hsj.net.param.topic;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.param.IParam;

//话题置顶、取消置顶
public class TopicTopParam  implements IParam {
	private static int xorScramble(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        int xorNum = 0x39c6903f;
        for (int i = 0; i < bytes.length; i++) {
                bytes[i] = bytes[i] ^ xorNum;
        }
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
}

    int userId = AppState2.currentUser.getId();
    int action;
    int factionId;

    public TopicTopParam(boolean top,int factionId) {
        // A true flag becomes action 2 and false becomes action 1, so action only ever holds 1 or
        // 2.
        this.action = top?2:1;
        this.factionId = factionId;
    }

    @Override
    public int code() {
        return 101018;
    }

    @Override
    public String url() {
        return StringDecrypter.decrypt("");
    }
    
	@Override
	public Class<? extends ResultBase> clazz() {
		return ResultBase.class;
	}
}
