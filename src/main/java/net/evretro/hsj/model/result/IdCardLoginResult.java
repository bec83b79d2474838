/*
 * Reply to an ID card login: data holds an IdCardLoginModel, which wraps the LoginUser under user,
 * so reaching the user means going through getData().getUser() with data possibly null.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.LoginUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdCardLoginResult extends ResultBase {
    private IdCardLoginModel data;

    public IdCardLoginModel getData() {
        return data;
    }

    public void setData(IdCardLoginModel data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IdCardLoginModel {
        private LoginUser user;

        public LoginUser getUser() {
            return user;
        }

        public void setUser(LoginUser user) {
            this.user = user;
        }
    }
}
