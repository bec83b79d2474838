/*
 * Records a withdrawn chat message: its id, the IM SDK's full user info for whoever did it, and a
 * reason string. All three are set by the one constructor.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * A chat message the sender took back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RevokeMsgModel {
    private String msgID;
    /**
     * Has no getter, so it can only be set through the constructor and is not read back in this
     * class.
     */
    private V2TIMUserFullInfo operateUser;
    private String reason;

    public String getMsgID() {
        return msgID;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public RevokeMsgModel(String msgID, V2TIMUserFullInfo operateUser, String reason) {
        this.msgID = msgID;
        this.operateUser = operateUser;
        this.reason = reason;
    }
}
