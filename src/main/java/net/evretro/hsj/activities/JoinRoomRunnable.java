/*
 * Carries everything one room join needs across its asynchronous steps.
 * MPRoomListActivity.joinRoom builds it and runs it either directly or after IM login. run() then
 * asks the IM group helper to join the room's group. The later callbacks read these fields back
 * through JoinImCallback.joinRunnable to call createRoom or to report the error.
 */
package net.evretro.hsj.activities;

import android.app.Activity;

import app.im.GroupHelper;

import java.lang.ref.WeakReference;

class JoinRoomRunnable implements Runnable {
    final String groupId;
    /**
     * Strong reference used only to post callbacks with runOnUiThread; activityRef is the one that
     * createRoom checks before launching the paint screen.
     */
    final Activity activity;
    final int roomId;
    final WeakReference activityRef;
    final String messageFormat;
    /**
     * Completion step built in joinRoom; it dismisses the loading dialog and clears the joining
     * flag. The error and server-reply paths run it to end the join.
     */
    final Runnable runnable;
    final String roomPwd;
    final int canvasType;
    final int width;
    final int height;

    JoinRoomRunnable(
            String groupId,
            Activity activity,
            int roomId,
            WeakReference activityRef,
            String messageFormat,
            Runnable runnable,
            String roomPwd,
            int canvasType,
            int width,
            int height) {
        this.groupId = groupId;
        this.activity = activity;
        this.roomId = roomId;
        this.activityRef = activityRef;
        this.messageFormat = messageFormat;
        this.runnable = runnable;
        this.roomPwd = roomPwd;
        this.canvasType = canvasType;
        this.width = width;
        this.height = height;
    }

    private static int decodeInt(int i) {
        int[] parts = new int[4];
        parts[3] = (i >> 24) & 0xFF;
        parts[2] = (i >> 16) & 0xFF;
        parts[1] = (i >> 8) & 0xFF;
        parts[0] = i & 0xFF;
        for (int k = 0; k < parts.length; k++) {
            parts[k] = (int) (parts[k] ^ 0x912256dbL);
        }
        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8)
                | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
    }

    @Override
    public void run() {
        // Passes a fresh JoinImCallback that wraps this object, so the result handlers can reach
        // every room parameter stored here.
        GroupHelper.joinGroup2(
                groupId, "", new JoinImCallback(this));
    }
}
