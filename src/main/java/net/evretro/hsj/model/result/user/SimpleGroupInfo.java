package net.evretro.hsj.model.result.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A group chat in a list of users to send to: its name and face are the user's nick and avatar.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SimpleGroupInfo extends BaseUser {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
