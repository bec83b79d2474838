package net.evretro.hsj.managers;

import net.evretro.hsj.common.AppState;
import net.evretro.hsj.model.LoginUser;

public class UserStatus {
    public static final int STATUS_UNLOGIN = 107;

    public static int getStatusCode() {
        LoginUser user = AppState.loginUser;
        boolean hasLogin = user.hasLogin();
        int status = AppState.loginUser.getStatus();
        int statusCode = STATUS_UNLOGIN;
        if (hasLogin) {
            return (status == 1) ? user.getLevel() > 0 ? user.getVipId() >= 3 ? 105 : user.getVipId() >= 1 ? 104 : 103 : 102 : 106;
        }
        return statusCode;
    }
}
