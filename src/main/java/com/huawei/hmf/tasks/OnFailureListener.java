package com.huawei.hmf.tasks;

/**
 * Listener for when a task has failed.
 */
public interface OnFailureListener {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt9(int maskedInt) {
        // arr[0] gets the lowest byte, arr[3] the highest.
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x4e297684;
            arr[i] = me;
        }
        // Only the mask's low byte survives the & 255 on each slot.
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Called when the task failed.
     *
     * @param ex Exception which failed.
     */
    void onFailure(Exception ex);
}
