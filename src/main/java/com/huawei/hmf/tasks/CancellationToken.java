package com.huawei.hmf.tasks;

/**
 * Used to check for a cancellation request.
 */
public abstract class CancellationToken {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt(int maskedInt) {
        int[] arr = new int[4];
        // Bytes are split low to high, so 0x12345678 gives arr[0]=0x78 and arr[3]=0x12; the
        // rebuild below uses the same order.
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x41ab2a27;
            arr[i] = me;
        }
        // The & 255 keeps only the low byte of each XOR, so only the mask's lowest byte changes
        // the result.
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Gets whether a cancellation has been requested.
     *
     * @return {@code true} if a cancel has been requested.
     */
    public abstract boolean isCancellationRequested();

    /**
     * Registers a listener that executes when cancellation is requested. <p> If cancellation has
     * already been requested, the listener will run immediately. <p> The callback will be run on
     * the thread that triggers cancellation, so a long-running callback blocks the other cancel
     * listeners.
     *
     * @param listener Listener to run on cancellation.
     * @return Current Instance to allow for chaining.
     */
    public abstract CancellationToken register(Runnable listener);
}
