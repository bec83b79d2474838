/*
 * A Jackson request body with one user id and a list of collect ids, which may be null when unset.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchUnCollectModel {
    private int userId;
    private ArrayList<Integer> collectIds;

    public int getUserId() {
        return userId;
    }

    public ArrayList<Integer> getCollectIds() {
        return collectIds;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCollectIds(ArrayList<Integer> collectIds) {
        this.collectIds = collectIds;
    }
}
