package com.huawei.hmf.tasks.impl;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * OnCancelListener result.
 *
 * @param <TResult> Result type of the holder's task.
 */
public final class CancelListenerResult<TResult> implements ExecuteResult<TResult> {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt5(int maskedInt) {
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0xed10f45c;
            arr[i] = me;
        }
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Set to null by cancel(). Reads and writes go through lock.
     */
    private OnCanceledListener listener;

    private Executor executor;
    private final Object lock = new Object();

    /**
     * Result holder which calls listener.onCanceled() when holder's task is canceled.
     *
     * @param executor Executor to run the callback on.
     * @param listener Listener to callback for cancel.
     */
    CancelListenerResult(Executor executor, OnCanceledListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            // A runnable already handed to the executor sees null here and does nothing.
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Only canceled tasks are dispatched; success and failure are ignored by this holder.
        if (task.isCanceled()) {
            // The callback runs later on the given executor, not on the thread that completed the
            // task.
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
                        me = me ^ 0x2526a746;
                        arr[i] = me;
                    }
                    int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
                    return i2;
                }

                @Override
                public final void run() {
                    // The lock makes the callback and cancel() exclusive. Once cancel() returns,
                    // onCanceled is not called, and cancel() on another thread waits while
                    // onCanceled runs.
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onCanceled();
                        }
                    }
                }
            });
        }
    }
}
