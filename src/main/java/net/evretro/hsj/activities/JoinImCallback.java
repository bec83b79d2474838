/*
 * Receives the result of the IM group join started by JoinRoomRunnable and moves it onto the UI
 * thread through the stored activity. Success goes to JoinSuccessRunnable; failure goes, with its
 * code and description, to JoinErrorRunnable.
 */
package net.evretro.hsj.activities;

import com.tencent.imsdk.v2.V2TIMCallback;

class JoinImCallback implements V2TIMCallback {
    final JoinRoomRunnable joinRunnable;

    JoinImCallback(JoinRoomRunnable runnable) {
        this.joinRunnable = runnable;
    }

    private static int decodeInt(int i) {
        int[] parts = new int[4];
        parts[3] = (i >> 24) & 0xFF;
        parts[2] = (i >> 16) & 0xFF;
        parts[1] = (i >> 8) & 0xFF;
        parts[0] = i & 0xFF;
        for (int k = 0; k < parts.length; k++) {
            parts[k] = (int) (parts[k] ^ 0x3c4f8378L);
        }
        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8)
                | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
    }

    @Override
    public void onError(int errorCode, String desc) {
        // Posting through runOnUiThread keeps the toasts and activity launch that follow on the UI
        // thread, whatever thread the SDK calls back on.
        joinRunnable.activity.runOnUiThread(new JoinErrorRunnable(this, errorCode, desc));
    }

    @Override
    public void onSuccess() {
        joinRunnable.activity.runOnUiThread(new JoinSuccessRunnable(this));
    }
}
