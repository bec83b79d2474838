/*
 * Wraps a download callback so that its finish step can be posted as a Runnable; run calls finish
 * with no arguments and returns nothing.
 */
package net.evretro.draw.utils;

public final class FinishRunnable implements Runnable {
    public final TaskCallbacks.DownloadCallbacks callback;

    /**
     * Stored as given; a null callback fails only when run calls finish.
     */
    public FinishRunnable(TaskCallbacks.DownloadCallbacks callback) {
        this.callback = callback;
    }

    private static int maskFinishKey(int num) {
        int[] bytes = new int[4];
        bytes[0] = num & 0xFF;
        bytes[1] = (num >> 8) & 0xFF;
        bytes[2] = (num >> 16) & 0xFF;
        bytes[3] = (num >> 24) & 0xFF;

        int key = 0x6479f5d0;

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
    public final void run() {
        // Each call to run invokes finish again, so a repeated post finishes twice.
        this.callback.finish();
    }
}
