/*
 * Pairs the list of friend requests received with a count of unread requests as one serializable
 * result. The list is created empty rather than null, so callers can iterate it without a null
 * check. The unread count defaults to 0 and is not computed from the list.
 */
package com.tencent.imsdk.relationship;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendApplicationResult implements Serializable {
    private List<FriendApplication> friendApplicationList = new ArrayList<FriendApplication>(); // 收到的申请列表
    private int                     unreadCount;                                                   // 未读的申请数目

    // XORs each byte of the value with the low byte of a fixed key, keeping byte order
    private static int reverseBytesXor(int value) {
        int result0 = ((value) & 0xff) ^ 0x6d10639a;
        int result1 = ((value >> 8) & 0xff) ^ 0x6d10639a;
        int result2 = ((value >> 16) & 0xff) ^ 0x6d10639a;
        int result3 = ((value >> 24) & 0xff) ^ 0x6d10639a;
        return (result0 & 0xff) | ((result1 & 0xff) << 8) | ((result2 & 0xff) << 16) | ((result3 & 0xff) << 24);
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the list are seen through
     * this object.
     */
    public List<FriendApplication> getFriendApplicationList() {
        return friendApplicationList;
    }

    /**
     * This is a separately stored value, not derived from the list, so it can differ from the
     * list's size.
     */
    public int getUnreadCount() {
        return unreadCount;
    }
}
