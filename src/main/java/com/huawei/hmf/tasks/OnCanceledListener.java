package com.huawei.hmf.tasks;

/**
 * Listener for when a task is canceled.
 */
public interface OnCanceledListener {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt10(int maskedInt) {
        // Bytes go low to high into arr[0]..arr[3].
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x4e7ff0c9;
            arr[i] = me;
        }
        // Each & 255 discards the XOR's upper bits, so only the mask's low byte has effect.
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Called when the task is canceled.
     */
    void onCanceled();
}
