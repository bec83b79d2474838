/*
 * Response wrapper whose data is a list of GroupDetailBean entries. The list stays null if the
 * JSON lacks a data field.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupBean extends ResultBase {
    private List<GroupDetailBean> data;

    public List<GroupDetailBean> getData() {
        return data;
    }

    public void setData(List<GroupDetailBean> data) {
        this.data = data;
    }
}
