package com.huawei.hmf.tasks;

/**
 * Listener for when a task is complete.
 *
 * @param <TResult> Result type of the {@link Task}.
 */
public interface OnCompleteListener<TResult> {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt(int maskedInt) {
        // Example: 0x11223344 gives arr[0]=0x44 and arr[3]=0x11.
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x31599319;
            arr[i] = me;
        }
        // The & 255 keeps one byte per slot, so only the lowest byte of the mask takes part.
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Called when the task is complete, whether it succeeded, failed or was canceled.
     *
     * @param task Task to get result from.
     */
    void onComplete(Task<TResult> task);
}
