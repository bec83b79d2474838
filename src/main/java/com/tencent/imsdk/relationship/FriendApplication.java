/*
 * Read-only record of one friend request: its type code, the requester's user ID, nickname and
 * avatar URL, the time it was added, the request wording and its source. No constructor or setter
 * here assigns the fields. Each getter therefore returns null or 0 until the fields are filled
 * from outside this class. The class is Serializable, so instances can be passed in serialized
 * form.
 */
package com.tencent.imsdk.relationship;

import java.io.Serializable;

public class FriendApplication implements Serializable {
    private int applicationType; // 添加请求类型
    private String userID;
    private String nickName;
    private String faceUrl;
    private long addTime;
    private String addWording;
    private String addSource;

    // XORs each byte of the value with the low byte of a fixed key, keeping byte order
    private static int reverseBytesXor(int value) {
        int result0 = ((value) & 0xff) ^ 0x1a7e8852;
        int result1 = ((value >> 8) & 0xff) ^ 0x1a7e8852;
        int result2 = ((value >> 16) & 0xff) ^ 0x1a7e8852;
        int result3 = ((value >> 24) & 0xff) ^ 0x1a7e8852;
        return (result0 & 0xff) | ((result1 & 0xff) << 8) | ((result2 & 0xff) << 16) | ((result3 & 0xff) << 24);
    }

    /**
     * Returns the raw int code; this class maps it to no named type.
     */
    public int getApplicationType() {
        return applicationType;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getAddWording() {
        return addWording;
    }

    /**
     * Returns the field as stored, which is null if it was never filled.
     */
    public String getAddSource() {
        return this.addSource;
    }
}
