/* Replacement for the IM SDK's V2TIM API: a group member with its role. */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0x00;
    public static final int V2TIM_GROUP_MEMBER_FILTER_OWNER = 0x01;
    public static final int V2TIM_GROUP_MEMBER_FILTER_ADMIN = 0x02;
    public static final int V2TIM_GROUP_MEMBER_FILTER_COMMON = 0x04;

    public static final int V2TIM_GROUP_MEMBER_ROLE_MEMBER = 200;
    public static final int V2TIM_GROUP_MEMBER_ROLE_ADMIN = 300;
    public static final int V2TIM_GROUP_MEMBER_ROLE_OWNER = 400;

    /**
     * Only the role is added here; the real class also gives join and mute-end times.
     */
    int role = V2TIM_GROUP_MEMBER_ROLE_MEMBER;

    public int getRole() {
        return role;
    }

    V2TIMGroupMemberFullInfo copy() {
        V2TIMGroupMemberFullInfo m = new V2TIMGroupMemberFullInfo();
        m.userID = userID;
        m.nickName = nickName;
        m.nameCard = nameCard;
        m.faceUrl = faceUrl;
        m.role = role;
        return m;
    }
}
