/*
 * Carries the id, name and type of a shared group as public fields that Jackson reads and writes
 * directly, assembled through the chained Builder.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A group shared in a chat message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupShareExtra {
    public String groupId;
    public String groupName;
    public String groupType;

    /**
     * Every setter writes into the one instance that build returns, so further calls on the same
     * Builder change an object already handed out.
     */
    public static class Builder {
        private final GroupShareExtra extra = new GroupShareExtra();

        public Builder groupId(String groupId) {
            extra.groupId = groupId;
            return this;
        }

        public Builder groupName(String groupName) {
            extra.groupName = groupName;
            return this;
        }

        public Builder groupType(String groupType) {
            extra.groupType = groupType;
            return this;
        }

        public GroupShareExtra build() {
            return extra;
        }
    }
}
