/* Replacement for the IM SDK's V2TIM API: a user's full profile; setSelfInfo stores it in the replacement. */
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo extends V2TIMUserInfo {
    String selfSignature;
    int gender;
    int role;
    int level;
    long birthday;

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    V2TIMUserFullInfo copy() {
        V2TIMUserFullInfo u = new V2TIMUserFullInfo();
        u.userID = userID;
        u.nickName = nickName;
        u.faceUrl = faceUrl;
        u.selfSignature = selfSignature;
        u.gender = gender;
        u.role = role;
        u.level = level;
        u.birthday = birthday;
        return u;
    }
}
