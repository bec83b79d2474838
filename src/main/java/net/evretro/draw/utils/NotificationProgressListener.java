/*
 * Mirrors a transfer's progress in a single notification and in toasts. The progress callback
 * turns byte counts into a percent and posts the notification again only when the percent rises.
 * The error callback and the callback that receives a File change the title, clear the bar and
 * make the notification dismissable. Every notification posted here has sound and vibration
 * cleared and uses the same id, so each update replaces the last one.
 */
package net.evretro.draw.utils;

import android.app.Notification;
import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import java.io.File;

import OooO0Oo.OooO0OO.OooO00o.OooO00o.OooO0OO.OooO0o;

class NotificationProgressListener implements OooO0o {
    /**
     * The highest percent posted so far; because it starts at 0, a 0% update is never posted.
     */
    int lastProgress = 0;
    final NotificationCompat.Builder builder;
    final int notificationId;
    final NotificationManager notificationManager;

    NotificationProgressListener(UpdateNotifier updateNotifier, NotificationCompat.Builder builder, NotificationManager notificationManager, int notificationId) {
        this.builder = builder;
        this.notificationManager = notificationManager;
        this.notificationId = notificationId;
    }

    private static int xorMixM(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((x >> 24) & 0xFF);
        bytes[2] = (byte) ((x >> 16) & 0xFF);
        bytes[1] = (byte) ((x >> 8) & 0xFF);
        bytes[0] = (byte) (x & 0xFF);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x5d83c2d5);
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

    @Override
    public void OooO00o(Throwable th) {
        int strId = xorMixM(-1429941211);
        ToastHelper.show(ResourceHelper.getString(strId), ToastHelper.ToastType.ERROR);
        this.builder.setContentTitle(ResourceHelper.getString(strId)).setProgress(0, 0, false).setOngoing(false);
        Notification build = this.builder.build();
        // Cleared on each built notification so repeated updates arrive silently; the same is done
        // in every callback that notifies.
        build.sound = null;
        build.vibrate = null;
        this.notificationManager.notify(this.notificationId, build);
    }

    @Override
    public void OooO0OO() {
        int i = xorMixM(-1429941669);
        ToastHelper.show(ResourceHelper.getString(i), ToastHelper.ToastType.INFO);
    }

    @Override
    public void OooO0o0(File file) {
        this.builder.setContentTitle(ResourceHelper.getString(xorMixM(-1429941190))).setProgress(0, 0, false).setOngoing(false);
        Notification build = this.builder.build();
        build.sound = null;
        build.vibrate = null;
        this.notificationManager.notify(this.notificationId, build);
    }

    @Override
    public void OooO0oO(long j, long j2) {
        // Percent of j over j2, computed in float and truncated: 512 of 2048 gives 25.0 and then
        // 25. It stays within the bar's maximum of 100 only while j does not exceed j2.
        int num = (int) (((((float) (j)) * 100.0f) / ((float) (j2))));
        // Equal or lower values are skipped, so many small chunks inside one percent cause no
        // extra notify calls.
        if (num > this.lastProgress) {
            this.builder.setProgress(100, num, false);
            Notification build = this.builder.build();
            build.sound = null;
            build.vibrate = null;
            this.notificationManager.notify(this.notificationId, build);
            this.lastProgress = num;
        }
    }
}
