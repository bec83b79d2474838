/*
 * Describes one request through IParam: it holds a user id and supplies the result bean class, a
 * fixed request code, and a URL obtained from StringDecrypter.
 */
package net.evretro.hsj.net.param.level;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.TodayLevelInfoBean;
import net.evretro.hsj.net.param.IParam;

public class TodayLevelInfoParam implements IParam {

    int userId;

    public TodayLevelInfoParam(int userId) {
        this.userId = userId;
    }

    // Unused: XORs each byte of the value with a fixed mask.
    private static int xorIntBytes(int value) {
        int[] bytes = new int[4];
        // Splits the value into four bytes, least significant first; the 0xff mask after each
        // shift removes the sign extension that >> adds for negative ints.
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x1336b2de;
        }
        // Each slot is masked with 0xff on reassembly, so only the XOR mask's low byte affects the
        // result.
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public Class<? extends ResultBase> clazz() {
        return TodayLevelInfoBean.class;
    }

    @Override
    public int code() {
        // Constant for every instance, independent of userId.
        return 112001;
    }

    @Override
    public String url() {
        return StringDecrypter.decrypt("");
    }
}
