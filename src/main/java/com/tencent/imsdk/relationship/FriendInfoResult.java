/*
 * Serializable result for one looked-up user: the user ID, an error code and message, the friend
 * profile and the relation type. Only getters exist, so each field keeps null or 0 until it is
 * filled from outside this class.
 */
package com.tencent.imsdk.relationship;

import java.io.Serializable;

public class FriendInfoResult implements Serializable {
    private int        errorCode;
    private String     errorMessage;
    private FriendInfo friendInfo; // 好友资料
    private int        relationType; // 好友关系类型
    private String     userID;

    // XORs each byte of the value with the low byte of a fixed key, keeping byte order
    private static int reverseBytesXor(int value) {
        int result0 = ((value) & 0xff) ^ 0x82efd734;
        int result1 = ((value >> 8) & 0xff) ^ 0x82efd734;
        int result2 = ((value >> 16) & 0xff) ^ 0x82efd734;
        int result3 = ((value >> 24) & 0xff) ^ 0x82efd734;
        return (result0 & 0xff) | ((result1 & 0xff) << 8) | ((result2 & 0xff) << 16) | ((result3 & 0xff) << 24);
    }

    /**
     * Returns 0, the int default, if the field was never filled.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns null while the field is unset, so callers need a null check before reading the
     * profile.
     */
    public FriendInfo getFriendInfo() {
        return friendInfo;
    }

    /**
     * Returns the raw int code; nothing here interprets it.
     */
    public int getRelationType() {
        return relationType;
    }

    public String getUserID() {
        return userID;
    }
}
