/*
 * A JSON-stored list of group notices. It holds a changed flag, the user ids that applied to join,
 * the notice items and an unread count. Each item extends GroupMsgBase with a type, an acting user
 * id and the group's id, face URL and name.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The group notices kept for the notice screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupSysMessage {
    private boolean changed;
    /**
     * Null until set or read, so callers must check before adding.
     */
    private ArrayList<String> applyJoinUsers;
    private ArrayList<GroupSysMessageItem> items;

    public boolean isChanged() {
        return changed;
    }

    public ArrayList<String> getApplyJoinUsers() {
        return applyJoinUsers;
    }

    public ArrayList<GroupSysMessageItem> getItems() {
        return items;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setApplyJoinUsers(ArrayList<String> applyJoinUsers) {
        this.applyJoinUsers = applyJoinUsers;
    }

    public void setItems(ArrayList<GroupSysMessageItem> items) {
        this.items = items;
    }

    /**
     * Written by setUnreadCountCust, whose name differs from the field's.
     */
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Without this annotation Jackson would map the setter to a key "unreadCountCust". With it,
     * "unreadCount" is read here and getUnreadCount writes the same key back.
     */
    @JsonProperty("unreadCount")
    public void setUnreadCountCust(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GroupSysMessageItem extends GroupMsgBase {
        /**
         * A plain int, 0 when the JSON omits it.
         */
        private int type;
        private String optUserId;
        private String groupId;
        private String groupFaceUrl;
        private String groupName;

        public int getType() {
            return type;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupFaceUrl() {
            return groupFaceUrl;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setOptUserId(String optUserId) {
            this.optUserId = optUserId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupFaceUrl(String groupFaceUrl) {
            this.groupFaceUrl = groupFaceUrl;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }
}
