package com.huawei.hmf.tasks.impl;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * OnFailureListener result.
 *
 * @param <TResult> Result type of the holder's task.
 */
public final class FailureListenerResult<TResult> implements ExecuteResult<TResult> {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt12(int maskedInt) {
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x4c8bb41a;
            arr[i] = me;
        }
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Cleared by cancel(); accessed only under lock.
     */
    private OnFailureListener listener;

    private Executor executor;
    private final Object lock = new Object();

    /**
     * Result holder which calls listener.onFailure(e) when holder's task is failed, e is the
     * exception from the task.
     *
     * @param executor Executor to run the callback on.
     * @param listener Listener to callback for failure.
     */
    FailureListenerResult(Executor executor, OnFailureListener listener) {
        this.listener = listener;
        // Executor the failure callback is posted to.
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            // A runnable already queued will find null and not call onFailure.
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Failure here means not successful and not canceled; a canceled task never reaches
        // onFailure.
        if (!task.isSuccessful() && !task.isCanceled()) {
            // The callback is posted to the executor and runs later, not on the completing thread.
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
                        me = me ^ 0x62325f9c;
                        arr[i] = me;
                    }
                    int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
                    return i2;
                }

                @Override
                public final void run() {
                    // The lock keeps the callback and cancel() exclusive. cancel() on another
                    // thread blocks while onFailure runs.
                    synchronized (lock) {
                        if (listener != null) {
                            // getException() is read on the executor's thread when the runnable
                            // runs, not when the task completed.
                            listener.onFailure(task.getException());
                        }
                    }
                }
            });
        }
    }
}
