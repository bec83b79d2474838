/*
 * Registration reply whose "user" key is read into a LoginUser; the user stays null when that key
 * is absent.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.LoginUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WeChatRegisterResult extends ResultBase {
    private LoginUser user;

    public LoginUser getUser() {
        return user;
    }

    public void setUser(LoginUser user) {
        this.user = user;
    }
}
