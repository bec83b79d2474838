/*
 * Holds a group's details as Jackson binds them from JSON through the getters and setters. With
 * ignoreUnknown set on the class, the server can add keys without breaking the parse, because keys
 * with no matching property are dropped.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupDetailBean {
    private String groupId;
    private String name;
    private String faceUrl;
    private String introduction;
    private int memberCount;
    private int memberLimit;
    /**
     * Jackson maps isJoined and setJoined to the JSON property joined. An absent key leaves it
     * false, and absent memberCount or memberLimit keys leave those counts at 0.
     */
    private boolean joined;

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }
}
