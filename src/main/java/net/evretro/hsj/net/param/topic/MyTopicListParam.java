/*
 * Holds the arguments of one IParam request: a user id, a page number and a level, all fixed by
 * the constructor. code() and clazz() return constants, and url() is derived through
 * StringDecrypter.decrypt on every call.
 */
package net.evretro.hsj.net.param.topic;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.param.IParam;

public class MyTopicListParam implements IParam {

    int userId;

    /**
     * pageNo is the only public field among these classes, so a caller can change the page on an
     * existing object instead of building a new one. userId and level keep their constructed
     * values.
     */
    public int pageNo;

    int level;

    public MyTopicListParam(int userId, int pageNo, int level) {
        this.userId = userId;
        this.pageNo = pageNo;
        this.level = level;
    }

    // XORs each byte of the value with the low byte of a fixed key
    private static int maskBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xc4c87b64;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public int code() {
        return 101012;
    }

    @Override
    public String url() {
        return StringDecrypter.decrypt("");
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        // The result type is TopicBean, which must extend ResultBase for this return to compile.
        return TopicBean.class;
    }
}
