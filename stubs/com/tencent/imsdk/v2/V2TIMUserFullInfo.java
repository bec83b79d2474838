/* Replacement for the IM SDK's V2TIM API: a user's full profile; setSelfInfo stores it in the replacement. */
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo extends V2TIMUserInfo {
    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    V2TIMUserFullInfo copy() {
        V2TIMUserFullInfo u = new V2TIMUserFullInfo();
        u.userID = userID;
        u.nickName = nickName;
        u.faceUrl = faceUrl;
        return u;
    }
}
