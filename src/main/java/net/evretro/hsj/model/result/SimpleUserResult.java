/*
 * Binds a response whose data is a plain list of BaseUser records on top of the ResultBase fields.
 */
package net.evretro.hsj.model.result;

import java.util.ArrayList;

import net.evretro.hsj.model.result.user.BaseUser;

public class SimpleUserResult extends ResultBase{
    public ArrayList<BaseUser> data;

    public ArrayList<BaseUser> getData() {
        return data;
    }

    public void setData(ArrayList<BaseUser> data) {
        this.data = data;
    }
}
