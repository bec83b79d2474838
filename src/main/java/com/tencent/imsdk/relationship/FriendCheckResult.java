/*
 * Serializable per-user answer to a friend-relationship check: the checked user ID, a relation
 * type code, and a result code with its text. Only getters exist, so every field stays null or 0
 * until it is filled from outside this class.
 */
package com.tencent.imsdk.relationship;

import java.io.Serializable;

public class FriendCheckResult implements Serializable {
    private int    relationType;
    private int    resultCode;
    private String resultInfo;
    private String userID;

    // XORs each byte of the value with the low byte of a fixed key, keeping byte order
    private static int reverseBytesXor(int value) {
        int result0 = ((value) & 0xff) ^ 0xf18b8b0a;
        int result1 = ((value >> 8) & 0xff) ^ 0xf18b8b0a;
        int result2 = ((value >> 16) & 0xff) ^ 0xf18b8b0a;
        int result3 = ((value >> 24) & 0xff) ^ 0xf18b8b0a;
        return (result0 & 0xff) | ((result1 & 0xff) << 8) | ((result2 & 0xff) << 16) | ((result3 & 0xff) << 24);
    }

    /**
     * Returns the raw int code without interpreting it here.
     */
    public int getRelationType() {
        return relationType;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Returns null while unset, so callers must check it before using it as text.
     */
    public String getResultInfo() {
        return resultInfo;
    }

    public String getUserID() {
        return userID;
    }
}
