/*
 * Reply listing users under "users"; each element is built as a plain BaseUser, so keys that only
 * subclasses declare are skipped.
 */
package net.evretro.hsj.model.result.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserListResult extends ResultBase {
    private ArrayList<BaseUser> users;

    public ArrayList<BaseUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<BaseUser> users) {
        this.users = users;
    }
}
