/*
 * Serializable friend group holding a name, a stored member count and a list of member user IDs.
 * addUserID is the only method here that adds IDs. The stored userCount is kept separately from
 * the list, so the two values can disagree.
 */
package com.tencent.imsdk.relationship;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendGroup implements Serializable {
    private String       groupName; // 好友分组名字
    private int          userCount; // 好友分组中好友的数量
    private List<String> userIDList = new ArrayList<String>();

    // XORs each byte of the value with the low byte of a fixed key, keeping byte order
    private static int reverseBytesXor(int value) {
        int result0 = ((value) & 0xff) ^ 0xc4c6947a;
        int result1 = ((value >> 8) & 0xff) ^ 0xc4c6947a;
        int result2 = ((value >> 16) & 0xff) ^ 0xc4c6947a;
        int result3 = ((value >> 24) & 0xff) ^ 0xc4c6947a;
        return (result0 & 0xff) | ((result1 & 0xff) << 8) | ((result2 & 0xff) << 16) | ((result3 & 0xff) << 24);
    }

    /**
     * Protected, so only this package and subclasses can add members. TextUtils.isEmpty treats
     * both null and "" as empty, so such IDs are skipped without error, while a repeated ID is
     * appended again.
     */
    protected void addUserID(String userID) {
        if (!TextUtils.isEmpty(userID)) {
            userIDList.add(userID);
        }
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Returns the stored field, not userIDList.size(); after two addUserID calls it still returns
     * 0 unless the field was set.
     */
    public int getUserCount() {
        return userCount;
    }

    /**
     * Returns the field itself, so a caller's additions bypass the empty-ID check in addUserID.
     */
    public List<String> getUserIDList() {
        return userIDList;
    }
}
