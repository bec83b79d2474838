/*
 * Holds a JSON response whose "data" member is an array, which Jackson binds to a list of
 * HHUser.UserPrivateItem alongside the inherited msg and status. Properties with no matching field
 * are skipped, not treated as errors.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.user.HHUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileResult extends ResultBase {

    /**
     * Null when "data" is absent, and an empty list when the response sends an empty array.
     * Jackson builds an ArrayList because that is the declared type.
     */
    private ArrayList<HHUser.UserPrivateItem> data;

    private static int xorWordBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xC4F32105;
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    public ArrayList<HHUser.UserPrivateItem> getData() {
        return data;
    }

    public void setData(ArrayList<HHUser.UserPrivateItem> data) {
        this.data = data;
    }
}
