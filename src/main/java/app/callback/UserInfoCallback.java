/*
 * Single-method listener that receives loaded user account information.
 */
package app.callback;

import net.evretro.hsj.model.baidu.BaiduCloudUserInfo;

public interface UserInfoCallback {
    void onUserInfoLoaded(BaiduCloudUserInfo userInfo);
}
