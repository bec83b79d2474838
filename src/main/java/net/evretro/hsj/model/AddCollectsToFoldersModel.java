/*
 * A Jackson request body pairing one user id with a list of collect ids and a list of folder ids;
 * either list may be null or empty when unset.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddCollectsToFoldersModel {
    private int userId;
    private ArrayList<Integer> collectIds;
    private ArrayList<Integer> folderIds;

    public int getUserId() {
        return userId;
    }

    public ArrayList<Integer> getCollectIds() {
        return collectIds;
    }

    public ArrayList<Integer> getFolderIds() {
        return folderIds;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCollectIds(ArrayList<Integer> collectIds) {
        this.collectIds = collectIds;
    }

    public void setFolderIds(ArrayList<Integer> folderIds) {
        this.folderIds = folderIds;
    }
}
