/* Replacement for the IM SDK's V2TIM API: a group member's public profile. */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    String userID;
    String nickName;
    String nameCard;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
