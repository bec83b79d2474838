/*
 * Reply to a profile change, carrying the LoginUser the server returns under data, or null when
 * absent.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.LoginUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeProfileResult extends ResultBase {
    private LoginUser data;

    public LoginUser getData() {
        return data;
    }

    public void setData(LoginUser data) {
        this.data = data;
    }
}
