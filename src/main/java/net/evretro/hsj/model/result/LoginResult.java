/*
 * Holds the JSON response of a login call, adding the logged-in user object to the msg and status
 * fields inherited from ResultBase. Jackson binds it through the setters and ignores unmapped
 * properties.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.LoginUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResult extends ResultBase {

    /**
     * Stays null when the response has no "user" member, so callers should check status or null
     * before reading it.
     */
    private LoginUser user;

    private static int xorWordBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x1BDC256A;
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    public LoginUser getUser() {
        return user;
    }

    public void setUser(LoginUser user) {
        this.user = user;
    }
}
