/*
 * Maps the current user's login state, account status, level and VIP id onto a single integer
 * code.
 */
package app.draft.db;

import net.evretro.hsj.model.LoginUser;

import app.AppState2;

public class LoginStateHelper {

	/**
	 * 用户登录和等级状态
	 */
	public static int getLoginState() {

		LoginUser user = AppState2.currentUser;
		boolean hasLogin = user.hasLogin();
		int status = AppState2.currentUser.getStatus();
		// Example: a logged-in user with status 1, level 5 and VIP id 2 gets 104; status 0 gets
		// 106 whatever the level; a user who is not logged in gets 107.
		if (hasLogin) {
			if (status == 1) {
				if (user.getLevel() <= 0) {
					return 102;
				} else {
					if (user.getVipId() >= 3) {
						return 105;
					} else if (user.getVipId() >= 1) {
						return 104;
					} else {
						return 103;
					}
				}
			} else {
				return 106;
			}
		} else {
			return 107;
		}
	}
}
