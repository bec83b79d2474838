/*
 * Holds a preview of a message being replied to: its ID, sender, time, sequence, type, an abstract
 * text and a custom type string, plus a version number. Two V2TIMMessage references ride along for
 * in-memory use only. Callers read and write every field through plain getters and setters with no
 * checks.
 */
package net.evretro.hsj.model;

import com.tencent.imsdk.v2.V2TIMMessage;

public class ReplyPreviewBean {
    /**
     * Starts at VERSION, so a new preview reports 1; setVersion can overwrite it with any value.
     */
    private int    version   = VERSION;
    public static final int VERSION = 1;

    private String customType;



    private String    messageID;
    private String messageSender;
    /**
     * Time and sequence are longs, defaulting to 0 when never set.
     */
    private long   messageTime;
    private long   messageSequence;
    private int    messageType;
    private String messageAbstract;


    /**
     * Both message references are transient, so Java serialization and serializers that honour the
     * modifier drop them; after such a round trip they come back null and must be set again.
     */
    private transient V2TIMMessage originalMessageBean;
    private transient V2TIMMessage contentMessageBean;



    public V2TIMMessage getContentMessageBean() {
        return contentMessageBean;
    }

    public String getCustomType() {
        return customType;
    }

    public String getMessageAbstract() {
        return messageAbstract;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getMessageSender() {
        return messageSender;
    }

    public long getMessageSequence() {
        return messageSequence;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public V2TIMMessage getOriginalMessageBean() {
        return originalMessageBean;
    }

    public int getVersion() {
        return version;
    }

    public void setContentMessageBean(V2TIMMessage contentMessageBean) {
        this.contentMessageBean = contentMessageBean;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setMessageAbstract(String messageAbstract) {
        this.messageAbstract = messageAbstract;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setMessageSender(String messageSender) {
        this.messageSender = messageSender;
    }

    public void setMessageSequence(long messageSequence) {
        this.messageSequence = messageSequence;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setOriginalMessageBean(V2TIMMessage originalMessageBean) {
        this.originalMessageBean = originalMessageBean;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
