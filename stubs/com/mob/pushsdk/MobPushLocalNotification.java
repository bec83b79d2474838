// Stand-in for MobPush's local notification: what the app wants shown in the status bar.
package com.mob.pushsdk;

import java.util.HashMap;

public class MobPushLocalNotification {
    String title;
    String content;
    long timestamp;
    int notificationId;
    HashMap<String, String> extrasMap;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setExtrasMap(HashMap<String, String> extrasMap) {
        this.extrasMap = extrasMap;
    }
}
