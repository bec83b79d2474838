/* Replacement for the IM SDK's V2TIM API: a message: its elements (a chain from the first), sender, peer or group, status and read state.
 * Each user of the replacement's store holds its own copy of a message (same msgID). */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessage {
    /**
     * The real SDK also has status 4 for a deleted message, which this stub never sets.
     */
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    /**
     * The real SDK also has location (7) and merged (10) types; this stub has no such elements, so
     * getElemType never returns them.
     */
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;

    /**
     * The real SDK also has 1, receive no messages, which this stub does not define.
     */
    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    String msgID;
    long timestamp;
    String sender;
    String nickName;
    String nameCard;
    String faceUrl;
    String userID;
    String groupID;
    int status = V2TIM_MSG_STATUS_SENDING;
    boolean self = true;
    boolean read = true;
    long seq;
    String cloudCustomData;
    V2TIMElem elem;
    V2TIMUserFullInfo revokerInfo;
    List<String> groupAtUserList = new ArrayList<>();

    public V2TIMMessage() {
    }

    V2TIMMessage(V2TIMElem elem) {
        this.elem = elem;
        this.msgID = IMStore.newMessageID();
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public String getMsgID() {
        return msgID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public long getSeq() {
        return seq;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String cloudCustomData) {
        this.cloudCustomData = cloudCustomData;
    }

    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    public V2TIMUserFullInfo getRevokerInfo() {
        return revokerInfo;
    }

    public int getElemType() {
        if (elem instanceof V2TIMTextElem) return V2TIM_ELEM_TYPE_TEXT;
        if (elem instanceof V2TIMCustomElem) return V2TIM_ELEM_TYPE_CUSTOM;
        if (elem instanceof V2TIMImageElem) return V2TIM_ELEM_TYPE_IMAGE;
        if (elem instanceof V2TIMSoundElem) return V2TIM_ELEM_TYPE_SOUND;
        if (elem instanceof V2TIMVideoElem) return V2TIM_ELEM_TYPE_VIDEO;
        if (elem instanceof V2TIMFileElem) return V2TIM_ELEM_TYPE_FILE;
        if (elem instanceof V2TIMFaceElem) return V2TIM_ELEM_TYPE_FACE;
        if (elem instanceof V2TIMGroupTipsElem) return V2TIM_ELEM_TYPE_GROUP_TIPS;
        return V2TIM_ELEM_TYPE_NONE;
    }

    public V2TIMTextElem getTextElem() {
        return elem instanceof V2TIMTextElem ? (V2TIMTextElem) elem : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return elem instanceof V2TIMCustomElem ? (V2TIMCustomElem) elem : null;
    }

    public V2TIMImageElem getImageElem() {
        return elem instanceof V2TIMImageElem ? (V2TIMImageElem) elem : null;
    }

    public V2TIMSoundElem getSoundElem() {
        return elem instanceof V2TIMSoundElem ? (V2TIMSoundElem) elem : null;
    }

    public V2TIMVideoElem getVideoElem() {
        return elem instanceof V2TIMVideoElem ? (V2TIMVideoElem) elem : null;
    }

    public V2TIMFileElem getFileElem() {
        return elem instanceof V2TIMFileElem ? (V2TIMFileElem) elem : null;
    }

    public V2TIMFaceElem getFaceElem() {
        return elem instanceof V2TIMFaceElem ? (V2TIMFaceElem) elem : null;
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return elem instanceof V2TIMGroupTipsElem ? (V2TIMGroupTipsElem) elem : null;
    }

    /** Another user's copy: same id, content and sender; its own status and read state. */
    V2TIMMessage copyFor(String owner, boolean forReceiver) {
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = msgID;
        m.timestamp = timestamp;
        m.sender = sender;
        m.nickName = nickName;
        m.nameCard = nameCard;
        m.faceUrl = faceUrl;
        m.groupID = groupID;
        m.userID = groupID != null ? null : (forReceiver ? sender : userID);
        m.status = status;
        m.self = owner.equals(sender);
        m.read = !forReceiver;
        m.seq = seq;
        m.cloudCustomData = cloudCustomData;
        m.groupAtUserList = new ArrayList<>(groupAtUserList);
        V2TIMElem last = null;
        for (V2TIMElem e = elem; e != null; e = e.nextElem) {
            V2TIMElem c = e.copy(forReceiver);
            if (last == null) {
                m.elem = c;
            } else {
                last.nextElem = c;
            }
            last = c;
        }
        return m;
    }
}
