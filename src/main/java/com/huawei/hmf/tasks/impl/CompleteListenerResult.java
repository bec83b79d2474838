package com.huawei.hmf.tasks.impl;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * OnCompleteListener result.
 *
 * @param <TResult> Result type of the holder's task.
 */
public final class CompleteListenerResult<TResult> implements ExecuteResult<TResult> {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt8(int maskedInt) {
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x1c8ba8b4;
            arr[i] = me;
        }
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Set to null by cancel(); lock guards every read and write.
     */
    private OnCompleteListener<TResult> listener;
    /**
     * Executor the callback is posted to.
     */
    Executor executor;
    private final Object lock = new Object();

    /**
     * Result holder which calls listener.onComplete() when holder's task is complete.
     *
     * @param executor Executor to run the callback on.
     * @param listener Listener to callback for completion.
     */
    CompleteListenerResult(Executor executor, OnCompleteListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            // A callback already queued on the executor will see null and skip the listener.
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Dispatched for every outcome: success, failure and cancellation.
        executor.execute(new Runnable() {
            // Unused: XORs each byte of the value with a fixed mask.
            private static int unmaskInt(int maskedInt) {
                int[] arr = new int[4];
                arr[3] = (maskedInt >> 24) & 0xFF;
                arr[2] = (maskedInt >> 16) & 0xFF;
                arr[1] = (maskedInt >> 8) & 0xFF;
                arr[0] = maskedInt & 0xFF;
                for (int i = 0; i < arr.length; i++) {
                    int me = arr[i];
                    me = me ^ 0x58951589;
                    arr[i] = me;
                }
                int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
                return i2;
            }

            @Override
            public final void run() {
                // Holding lock during onComplete means cancel() from another thread blocks until
                // the callback returns. Once cancel() finishes, the listener is never called.
                synchronized (lock) {
                    if (listener != null) {
                        listener.onComplete(task);
                    }
                }
            }
        });
    }
}
