// Stand-in for a Xiaomi push message; the stand-in never delivers one.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String topic;
    private String alias;
    private String content;

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getContent() {
        return content;
    }
}
