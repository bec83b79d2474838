/*
 * Carries the data for moving collected items: the collect ids, the folder they come from, the
 * target folder ids and the user id. It is a plain mutable bean with no validation, so an unset
 * list stays null and an unset int stays 0.
 */
package net.evretro.hsj.model;

import java.util.ArrayList;

/**
 * 移动收藏到目标收藏夹
 */
public class MoveCollectsToFoldersModel {
    private ArrayList<Integer> collectIds;

    private int fromFolderId;

    private ArrayList<Integer> toFolderIds;

    private int userId;

    public ArrayList<Integer> getCollectIds() {
        return collectIds;
    }

    public int getFromFolderId() {
        return fromFolderId;
    }

    public ArrayList<Integer> getToFolderIds() {
        return toFolderIds;
    }

    public int getUserId() {
        return userId;
    }

    public void setCollectIds(ArrayList<Integer> collectIds) {
        this.collectIds = collectIds;
    }

    public void setFromFolderId(int fromFolderId) {
        this.fromFolderId = fromFolderId;
    }

    public void setToFolderIds(ArrayList<Integer> toFolderIds) {
        this.toFolderIds = toFolderIds;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
