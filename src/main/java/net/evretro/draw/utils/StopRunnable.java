/*
 * Wraps an archive callback so that its stop step can be posted as a Runnable; run calls stop with
 * no arguments.
 */
package net.evretro.draw.utils;

public final class StopRunnable implements Runnable {
    public final TaskCallbacks.ArchiveCallbacks callback;

    /**
     * Stored as given; a null callback fails only when run calls stop.
     */
    public StopRunnable(TaskCallbacks.ArchiveCallbacks callback) {
        this.callback = callback;
    }

    private static int maskStopKey(int num) {
        int[] bytes = new int[4];
        bytes[0] = num & 0xFF;
        bytes[1] = (num >> 8) & 0xFF;
        bytes[2] = (num >> 16) & 0xFF;
        bytes[3] = (num >> 24) & 0xFF;

        int key = 0x6ed84b8e;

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
        // Each call to run invokes stop again on the calling thread.
        this.callback.stop();
    }
}
