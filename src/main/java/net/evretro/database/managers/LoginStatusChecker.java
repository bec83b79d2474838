/*
 * Reduces the current user's login state to one integer code, read from AppState2.currentUser,
 * which must be non-null.
 */
package net.evretro.database.managers;

import app.AppState2;
import net.evretro.hsj.model.LoginUser;

public class LoginStatusChecker {

    // Maps the current user's login state, account status, level and VIP tier to a status code
    public static int getLoginStatusCode() {
        LoginUser user = AppState2.currentUser;
        boolean hasLogin = user.hasLogin();
        int status = AppState2.currentUser.getStatus();
        int code;
        // 107 means not logged in, and 106 means logged in with a status other than 1. With status
        // 1, 102 means level 0 or below; otherwise vipId picks the code. For example, level 2 with
        // vipId 0 gives 103, vipId 2 gives 104, and vipId 3 or more gives 105.
        if (hasLogin) {
            if (status == 1) {
                if (user.getLevel() > 0) {
                    if (user.getVipId() >= 3) {
                        code = 105;
                    } else if (user.getVipId() >= 1) {
                        code = 104;
                    } else {
                        code = 103;
                    }
                } else {
                    code = 102;
                }
            } else {
                code = 106;
            }
        } else {
            code = 107;
        }

        return code;
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xbeda057;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

}
