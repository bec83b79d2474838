/*
 * Holds a count and a message type number, filled by Jackson through the setters, with unknown
 * JSON properties skipped instead of failing deserialization.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewMsg {
    private int count;
    private int msgType;

    public int getCount() {
        return count;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
