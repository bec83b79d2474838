/*
 * Response envelope listing album subscribers: the inherited ResultBase fields plus a data list of
 * BaseUser entries, with unknown JSON keys ignored during parsing.
 */
package net.evretro.hsj.model.result.album;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumSubscriberListResult extends ResultBase {
    private ArrayList<BaseUser> data;

    public ArrayList<BaseUser> getData() {
        return data;
    }

    public void setData(ArrayList<BaseUser> data) {
        this.data = data;
    }
}
