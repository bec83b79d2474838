package com.huawei.hmf.tasks;

/**
 * SuccessContinuation interface, implement this to further process your succeeded task with another
 * task.
 *
 * @param <TResult> Result type of this task.
 * @param <TContinuationResult> Result type of the returned task.
 */
public interface SuccessContinuation<TResult, TContinuationResult> {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt(int maskedInt) {
        // Bytes are stored low to high, for example 0x01020304 gives arr[0]=0x04.
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x7d22751e;
            arr[i] = me;
        }
        // Each slot is cut back to 8 bits, so only the mask's low byte changes the value.
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Implement to continue this task with another task.
     *
     * @param result Result of this task.
     * @return Task returned after this task is complete.
     * @throws Exception Continuation body could throw an exception to indicate a failed task.
     */
    Task<TContinuationResult> then(TResult result) throws Exception;
}
