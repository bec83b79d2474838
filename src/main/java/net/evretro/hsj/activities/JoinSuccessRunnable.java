/*
 * Runs on the UI thread after the IM group join succeeds. It forwards the stored room parameters
 * to MPRoomListActivity.createRoom, which asks the server to join the room and, on a usable reply,
 * opens the paint screen. It does not run the completion runnable itself. createRoom does that
 * when the server call fails, or when the server answers for the room still being joined.
 */
package net.evretro.hsj.activities;

class JoinSuccessRunnable implements Runnable {
    final JoinImCallback callback;

    JoinSuccessRunnable(JoinImCallback joinImCallback) {
        this.callback = joinImCallback;
    }


    private static int decodeInt(int i) {
        int[] parts = new int[4];
        parts[3] = (i >> 24) & 0xFF;
        parts[2] = (i >> 16) & 0xFF;
        parts[1] = (i >> 8) & 0xFF;
        parts[0] = i & 0xFF;
        for (int k = 0; k < parts.length; k++) {
            parts[k] = (int) (parts[k] ^ 0xf2df8070L);
        }
        return (parts[0] & 0xFF) | ((parts[1] & 0xFF) << 8)
                | ((parts[2] & 0xFF) << 16) | ((parts[3] & 0xFF) << 24);
    }

    @Override
    public void run() {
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
    }
}
