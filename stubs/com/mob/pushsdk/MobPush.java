// Stand-in for MobPush: registers nothing with a push server (no registration id, device token or alias ever
// arrives, and no message is received); local notifications, which need no server, go to the system's
// NotificationManager.
package com.mob.pushsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.mob.MobSDK;

public class MobPush {
    private static final String CHANNEL_ID = "mobpush_local";

    public static void initMobPush() {
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
    }

    public static void getRegistrationId(MobPushCallback<String> callback) {
    }

    public static void getDeviceToken(MobPushCallback<String> callback) {
    }

    public static void setDeviceTokenByUser(String token) {
    }

    public static void setAlias(String alias) {
    }

    public static void deleteAlias() {
    }

    public static void setAppForegroundHiddenNotification(boolean hidden) {
    }

    public static void setNotificationMaxCount(int count) {
    }

    public static void setClickNotificationToLaunchMainActivity(boolean launch) {
    }

    public static boolean addLocalNotification(MobPushLocalNotification local) {
        NotificationManager manager = manager();
        if (manager == null || local == null) {
            return false;
        }
        Context context = MobSDK.getContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        // The extras map is left out of the posted notification, so it never comes back on a tap.
        // MobPush returns it with the opened message.
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(local.title)
                .setContentText(local.content)
                .setWhen(local.timestamp)
                .setAutoCancel(true);
        manager.notify(local.notificationId, builder.build());
        return true;
    }

    public static boolean removeLocalNotification(int notificationId) {
        NotificationManager manager = manager();
        if (manager == null) {
            return false;
        }
        manager.cancel(notificationId);
        return true;
    }

    private static NotificationManager manager() {
        Context context = MobSDK.getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
