/*
 * Describes one draft folder as a bean bound by Jackson that ignores unknown properties. It holds
 * a string id, a parent id linking it to another folder, a recycle id and time, a storage id, the
 * owner's userId, creation and modification times as longs, and a show flag.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties (ignoreUnknown = true)
public class DraftFolderModel {
    // The field is capitalized, but Jackson binds it through getId and setId, so the JSON property
    // is named id.
    private String Id;
    private int userId;
    private long createTime;
    private String name;
    private String parentId;
    private String recycleId;
    private String storageId;
    private long recycleTime;
    // A plain flag read through isShow. Nothing here changes it apart from setShow.
    private boolean show;
    private long modifyTime;

    private static int xorInt(int i) {
        int[] i2 = new int[4];
        i2[3] = (i >> 24) & 255;
        i2[2] = (i >> 16) & 255;
        i2[1] = (i >> 8) & 255;
        i2[0] = i & 255;
        for (int i3 = 0; i3 < i2.length; i3++) {
            i2[i3] = i2[i3] ^ 361960811;
        }
        return ((i2[2] & 255) << 16) | (i2[0] & 255) | ((i2[1] & 255) << 8) | ((i2[3] & 255) << 24);
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getId() {
        return this.Id;
    }

    public long getModifyTime() {
        return this.modifyTime;
    }

    public String getName() {
        return this.name;
    }

    public String getParentId() {
        return this.parentId;
    }

    public String getRecycleId() {
        return this.recycleId;
    }

    public long getRecycleTime() {
        return this.recycleTime;
    }

    public String getStorageId() {
        return this.storageId;
    }

    public int getUserId() {
        return this.userId;
    }

    public boolean isShow() {
        return this.show;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRecycleId(String recycleId) {
        this.recycleId = recycleId;
    }

    public void setRecycleTime(long recycleTime) {
        this.recycleTime = recycleTime;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
