package com.tencent.imsdk.relationship;

import java.io.Serializable;

/**
 * Read-only record of one operation's outcome. resultInfo and userID stay null until they are
 * assigned.
 */
public class FriendOperationResult implements Serializable {
    private int    resultCode;
    private String resultInfo;
    private String userID;

    // XORs each byte of the value with the low byte of a fixed key, keeping byte order
    private static int reverseBytesXor(int value) {
        int result0 = ((value) & 0xff) ^ 0xaaaa1af7;
        int result1 = ((value >> 8) & 0xff) ^ 0xaaaa1af7;
        int result2 = ((value >> 16) & 0xff) ^ 0xaaaa1af7;
        int result3 = ((value >> 24) & 0xff) ^ 0xaaaa1af7;
        // Only the key's low byte changes the value, and a repeated call reverses it.
        return (result0 & 0xff) | ((result1 & 0xff) << 8) | ((result2 & 0xff) << 16) | ((result3 & 0xff) << 24);
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public String getUserID() {
        return userID;
    }
}
