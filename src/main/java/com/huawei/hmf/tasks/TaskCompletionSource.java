package com.huawei.hmf.tasks;

import com.huawei.hmf.tasks.impl.TaskImpl;

/**
 * A controller of the task.
 *
 * @param <TResult> Result type
 */
public class TaskCompletionSource<TResult> {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt(int maskedInt) {
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x59e4bcb1;
            arr[i] = me;
        }
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * The single task handed out by getTask(); setResult, setException and token cancellation all
     * act on this instance.
     */
    private final TaskImpl<TResult> task = new TaskImpl<TResult>();

    /**
     * Creates a TaskCompletionSource.
     */
    public TaskCompletionSource() {
    }

    /**
     * Creates a TaskCompletionSource over a {@link CancellationToken}
     *
     * @param token Cancellation token for setting task to canceled state.
     */
    public TaskCompletionSource(CancellationToken token) {
        // If the token is already canceled, register runs the listener at once, so the task is
        // canceled before this constructor returns. Otherwise it runs later on the thread that
        // calls cancel() on the source.
        token.register(new Runnable() {
          // Unused: XORs each byte of the value with a fixed mask.
          private static int unmaskInt(int maskedInt) {
            int[] arr = new int[4];
            arr[3] = (maskedInt >> 24) & 0xFF;
            arr[2] = (maskedInt >> 16) & 0xFF;
            arr[1] = (maskedInt >> 8) & 0xFF;
            arr[0] = maskedInt & 0xFF;
            for (int i = 0; i < arr.length; i++) {
              int me = arr[i];
              me = me ^ 0x4e507f0b;
              arr[i] = me;
            }
            int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
            return i2;
          }

        @Override
          public void run() {
            // Runs under the token's lock, so a slow cancel here holds up the token's other
            // listeners.
            task.cancel();
          }
        });
    }

    /**
     * Gets the task created by the source.
     *
     * @return Task created by the source.
     */
    public Task<TResult> getTask() {
        return task;
    }

    /**
     * Sets the task's result.
     *
     * @param result Result to be set.
     */
    public void setResult(TResult result) {
        // Forwards to the task; what a second result or exception does is up to TaskImpl.
        task.setResult(result);
    }

    /**
     * Sets the task's exception.
     *
     * @param exception Exception to be set.
     */
    public void setException(Exception exception) {
        task.setException(exception);
    }
}
