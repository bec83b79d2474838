/*
 * Holds a group id and group name as strings, mapped by Jackson with unknown keys skipped.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A group shared in a chat message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupShareData {
    private String groupId;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
