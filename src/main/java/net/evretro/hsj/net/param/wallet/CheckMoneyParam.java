/*
 * Holds the parameters of a request whose response is parsed as CheckMoneyBean. It carries only
 * the current user's id and reports the fixed code 102001 and a decrypted URL.
 */
package net.evretro.hsj.net.param.wallet;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.CheckMoneyBean;
import net.evretro.hsj.net.param.IParam;

public class CheckMoneyParam implements IParam {


    /**
     * This is evaluated when the object is created, so AppState2.currentUser must be non-null
     * then; calling getId() on null would throw a NullPointerException.
     */
    int userId = AppState2.currentUser.getId();

    @Override
    public Class<? extends ResultBase> clazz() {
        return CheckMoneyBean.class;
    }

    @Override
    public int code() {
        return 102001;
    }

    @Override
    public String url() {
        return StringDecrypter.decrypt("");
    }

    private static int checkMoneyScramble(int seed) {
        int[] d = new int[4];
        d[3] = (seed >> 24) & 0xFF; // most significant byte
        d[2] = (seed >> 16) & 0xFF;
        d[1] = (seed >> 8) & 0xFF;
        d[0] = seed & 0xFF; // least significant byte
        for (int i = 0; i < d.length; i++) {
            d[i] ^= 0xD4D2B2A9;
        }
        return (d[0] & 0xFF) | ((d[1] & 0xFF) << 8) | ((d[2] & 0xFF) << 16) | ((d[3] & 0xFF) << 24);
    }
}
