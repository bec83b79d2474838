package com.huawei.hmf.tasks;

/**
 * Continuation interface, implement this to continue your task with another task.
 *
 * @param <TResult> Result type of this task.
 * @param <TContinuationResult> Result type of the continuation.
 */
public interface Continuation<TResult, TContinuationResult> {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt(int maskedInt) {
        // arr[0] takes the lowest byte and arr[3] the highest; the expression below puts them back
        // in that order.
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x6fbebb4b;
            arr[i] = me;
        }
        // Masking with 255 drops all XOR bits above the low byte, so only the mask's lowest byte
        // matters.
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Implement to continue this task with another task.
     *
     * @param task Task to get result from.
     * @return Result of the continuation.
     * @throws Exception If the continuation fails.
     */
    TContinuationResult then(Task<TResult> task) throws Exception;
}
