/* Replacement for the IM SDK's V2TIM API: a group's profile. */
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    public static final int V2TIM_GROUP_ADD_FORBID = 0;
    public static final int V2TIM_GROUP_ADD_AUTH = 1;
    public static final int V2TIM_GROUP_ADD_ANY = 2;

    String groupID;
    String groupType;
    String groupName;
    String introduction;
    String faceUrl;
    String owner;
    int memberCount;
    int memberMaxCount = 200;
    int groupAddOpt = V2TIM_GROUP_ADD_ANY;
    // which fields setGroupInfo changes
    int modifyFlag;

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberMaxCount() {
        return memberMaxCount;
    }

    public int getGroupAddOpt() {
        return groupAddOpt;
    }

    public void setGroupAddOpt(int groupAddOpt) {
        this.groupAddOpt = groupAddOpt;
        modifyFlag |= 16;
    }

    V2TIMGroupInfo copy() {
        V2TIMGroupInfo g = new V2TIMGroupInfo();
        g.groupID = groupID;
        g.groupType = groupType;
        g.groupName = groupName;
        g.introduction = introduction;
        g.faceUrl = faceUrl;
        g.owner = owner;
        g.memberCount = memberCount;
        g.memberMaxCount = memberMaxCount;
        g.groupAddOpt = groupAddOpt;
        return g;
    }
}
