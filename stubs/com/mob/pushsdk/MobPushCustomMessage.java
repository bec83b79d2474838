// Stand-in for a MobPush pass-through message; the stand-in push service never delivers one.
package com.mob.pushsdk;

import java.util.HashMap;

public class MobPushCustomMessage {
    private String messageId;
    private String content;
    private HashMap<String, String> extrasMap;

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }
}
