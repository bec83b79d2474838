package com.huawei.hmf.tasks;

/**
 * Listener for when a task is successfully complete and the result can be used.
 *
 * @param <TResult> Result type of the {@link Task}.
 */
public interface OnSuccessListener<TResult> {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt(int maskedInt) {
        // Example: 0xAABBCCDD splits into arr[0]=0xDD through arr[3]=0xAA.
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x1ad31bad;
            arr[i] = me;
        }
        // The & 255 on each slot leaves only the mask's lowest byte in effect.
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Called when the task succeed.
     *
     * @param result Result of the task, could be null.
     */
    void onSuccess(TResult result);
}
