/*
 * A Jackson request body with user, collect and folder ids and a folder name and description.
 * Unset ids stay 0 and unset strings stay null, and both are sent as such.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateCollectionFolderModel {
    private int userId;
    private int collectId;
    private int folderId;
    private String name;
    private String description;

    public int getUserId() {
        return userId;
    }

    public int getCollectId() {
        return collectId;
    }

    public int getFolderId() {
        return folderId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
