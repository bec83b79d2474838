package com.huawei.hmf.tasks;

/**
 * Holder for a listener of a task.
 */
public interface ExecuteResult<TResult> {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt(int maskedInt) {
        // Example: 0x0A0B0C0D splits into arr[0]=0x0D through arr[3]=0x0A.
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x892ed318;
            arr[i] = me;
        }
        // Only the low byte of each XOR survives the & 255.
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Called when the task is complete.
     *
     * @param task Task to get result from.
     */
    void onComplete(Task<TResult> task);

    /**
     * Used to cancel the registered listener.
     */
    void cancel();
}
