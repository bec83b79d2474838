/*
 * Acts as a NotificationActionListener that hands the building of each action to UpdateNotifier.
 * It keeps the notification builder, the NotificationManager and the notification id given at
 * construction. On every createAction call it passes these, together with the context and activity
 * supplied by the caller, to buildNotificationAction. It returns whatever that method produces.
 */
package net.evretro.draw.utils;

import android.app.Activity;
import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import notifier.library.core.api.action.NotificationAction;
import notifier.library.core.api.action.NotificationActionListener;
import notifier.library.core.api.data.NotificationContext;

public final class NotificationActionCreator implements NotificationActionListener {
    public final NotificationCompat.Builder builder;
    public final NotificationManager notificationManager;
    /**
     * The same id is passed on every call, so every action created through this instance refers to
     * one notification id.
     */
    public final int notificationId;
    public final UpdateNotifier factory;

    /**
     * Stores the references without checks; a null factory fails only when createAction is called.
     */
    public NotificationActionCreator(UpdateNotifier factory, NotificationCompat.Builder builder, NotificationManager notificationManager, int notificationId) {
        this.factory = factory;
        this.builder = builder;
        this.notificationManager = notificationManager;
        this.notificationId = notificationId;
    }

    private static int maskNotifKey(int num) {
        int[] bytes = new int[4];
        bytes[0] = num & 0xFF;
        bytes[1] = (num >> 8) & 0xFF;
        bytes[2] = (num >> 16) & 0xFF;
        bytes[3] = (num >> 24) & 0xFF;

        int key = 0xd37eeaa4;

        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] ^= key;
        }

        num = (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
        return num;
    }

    @Override
    public final NotificationAction createAction(NotificationContext context, Activity activity) {
        // Nothing is cached here: every call goes to buildNotificationAction with the same builder
        // object, so any state one call leaves on the builder is seen by the next.
        return this.factory.buildNotificationAction(this.builder, this.notificationManager, this.notificationId, context, activity);
    }
}
