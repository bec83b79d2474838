/*
 * Maps the current user to a status code: 107 when not logged in, otherwise 106, 102, 103, 104 or
 * 105.
 */
package net.evretro.hsj.managers;

import app.AppState2;
import net.evretro.hsj.model.LoginUser;

public class UserStatus {
    public static final int STATUS_UNLOGIN = 107;

    public static int getStatusCode() {
        LoginUser user = AppState2.currentUser;
        boolean hasLogin = user.hasLogin();
        int status = AppState2.currentUser.getStatus();
        int statusCode = STATUS_UNLOGIN;
        if (hasLogin) {
            // For example, status 1, level 2 and vip id 1 give 104; status 0 gives 106; level 0
            // gives 102.
            return (status == 1) ? user.getLevel() > 0 ? user.getVipId() >= 3 ? 105 : user.getVipId() >= 1 ? 104 : 103 : 102 : 106;
        }
        return statusCode;
    }
}
