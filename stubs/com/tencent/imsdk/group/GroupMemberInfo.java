/* Replacement for the IM SDK's V2TIM API: the core SDK's group member roles, as V2TIMGroupMemberFullInfo's roles. */
package com.tencent.imsdk.group;

public class GroupMemberInfo {
    public static final int MEMBER_ROLE_ADMINISTRATOR = 300;
    public static final int MEMBER_ROLE_OWNER = 400;
}
