/* Replacement for the IM SDK's V2TIM API: a read receipt of a peer. */
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
    String userID;
    String msgID;
    long timestamp;

    public String getUserID() {
        return userID;
    }

    public String getMsgID() {
        return msgID;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
