/*
 * Carries the data for removing collected items from one folder: a list of collect ids, the folder
 * id and the user id. It is a mutable bean, so an unset list stays null and unset ids stay 0.
 */
package net.evretro.hsj.model;

import java.util.ArrayList;

/**
 * 从收藏夹删除收藏项的请求模型
 */
public class RemoveCollectsFromFolderModel {
    private ArrayList<Integer> collectIds;

    private int folderId;

    private int userId;

    public ArrayList<Integer> getCollectIds() {
        return collectIds;
    }

    public int getFolderId() {
        return folderId;
    }

    public int getUserId() {
        return userId;
    }

    public void setCollectIds(ArrayList<Integer> collectIds) {
        this.collectIds = collectIds;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
