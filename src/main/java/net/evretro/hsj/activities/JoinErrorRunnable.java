/*
 * Runs on the UI thread when joining the IM group fails. It receives the failing JoinImCallback,
 * whose JoinRoomRunnable carries the room parameters. One error code still continues into
 * MPRoomListActivity.createRoom, as a success would. Any other code shows an error toast and then
 * runs the completion runnable, which hides the loading dialog and clears the join-in-progress
 * flag.
 */
package net.evretro.hsj.activities;

import android.text.TextUtils;

import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;

class JoinErrorRunnable implements Runnable {
    final JoinImCallback callback;
    final int code;
    final String message;

    JoinErrorRunnable(JoinImCallback joinImCallback, int code, String message) {
        this.callback = joinImCallback;
        this.code = code;
        this.message = message;
    }


    /**
     * Splits the int into four bytes, XORs each with the key and masks it back to 8 bits, so only
     * the key's lowest byte has any effect; the bytes are then put back together in their original
     * order.
     */
    private static int decodeInt(int i) {
        int[] parts = new int[4];
        parts[3] = (i >> 24) & 0xFF;
        parts[2] = (i >> 16) & 0xFF;
        parts[1] = (i >> 8) & 0xFF;
        parts[0] = i & 0xFF;
        for (int k = 0; k < parts.length; k++) {
            parts[k] = (int) (parts[k] ^ 0xf2e086b9L);
        }
        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8)
                | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
    }

    @Override
    public void run() {
        // Error 10013 still goes on to the server-side join.
        if (code == 10013) {
            MPRoomListActivity.createRoom(
                    callback.joinRunnable.roomId,
                    callback.joinRunnable.groupId,
                    callback.joinRunnable.activityRef,
                    callback.joinRunnable.messageFormat,
                    callback.joinRunnable.runnable,
                    callback.joinRunnable.roomPwd,
                    callback.joinRunnable.canvasType,
                    callback.joinRunnable.width,
                    callback.joinRunnable.height);
        } else {
            // For code 10010 a resource string fills messageFormat instead of the SDK's
            // description. Every other code uses the description, or an empty string when it is
            // null or empty.
            if (code == 10010) {
                ToastHelper.show(String.format(callback.joinRunnable.messageFormat,
                        ResourceHelper.getString(decodeInt(-962020342))), ToastHelper.ToastType.ERROR);
            } else {
                ToastHelper.show(String.format(callback.joinRunnable.messageFormat,
                        TextUtils.isEmpty(message) ? "" : message), ToastHelper.ToastType.ERROR);
            }

            // Ends the join: without this the loading dialog would stay up and the joining flag
            // would keep warning on later taps on this room. The IM group is not left on this
            // path.
            callback.joinRunnable.runnable.run();
        }
    }
}
