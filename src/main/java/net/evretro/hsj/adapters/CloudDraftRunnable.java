/*
 * Defers a progress update for a draft item. The two long values are fixed when the task is built
 * and are passed to CloudDraftAdapter.updateProgress only when run() executes, which may be later
 * and on whatever thread the Runnable is posted to.
 */
package net.evretro.hsj.adapters;

public final class CloudDraftRunnable implements Runnable {
    public final CloudDraftAdapter adapter;
    public final CloudDraftAdapter.DraftItemHandler callback;
    /**
     * What firstValue and secondValue mean is decided by updateProgress; they are forwarded in
     * this order with no check or scaling.
     */
    public final long firstValue;
    public final long secondValue;

    public CloudDraftRunnable(CloudDraftAdapter adapter, CloudDraftAdapter.DraftItemHandler callback,
                                                                 long firstValue, long secondValue) {
        this.adapter = adapter;
        this.callback = callback;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        adapter.updateProgress(callback, firstValue, secondValue);
    }

    // Restores an int constant by XOR-ing each of its bytes with a fixed key.
    private static int unmaskDraftInt(int maskedValue) {
        int a = (maskedValue >> 24) & 0xFF;
        int b = (maskedValue >> 16) & 0xFF;
        int c = (maskedValue >> 8) & 0xFF;
        int d = maskedValue & 0xFF;
        int[] bytes = {d, c, b, a};
        for (int i = 0; i < bytes.length; i++) {
            // Each slot starts as one byte (0–255); XOR with the full int key sets higher bits,
            // which the & 0xFF in the return line discards.
            bytes[i] ^= 0x60005D75;
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }
}
