/*
 * Receives success, failure and cancel callbacks for a group of tasks, and settles one Void task
 * once the number of callbacks reaches the count given at construction. Each callback raises
 * completedCount under lock and then checks for completion, so the counter and flags stay
 * consistent across threads.
 */
package com.huawei.hmf.tasks.impl;

import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.concurrent.ExecutionException;

/**
 * Counter used to track when whenAll is complete.
 *
 * @param <TResult> Result type of underlined Task.
 */
final class WhenAllCounter<TResult> implements OnCanceledListener, OnFailureListener,
    OnSuccessListener<TResult> {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt(int maskedInt) {
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0xddedb10b;
            arr[i] = me;
        }
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }


    private final int expectedCount;


    private final TaskImpl<Void> completionSource;


    private final Object lock = new Object();

    private int completedCount;


    private boolean cancelled;

    /**
     * Only the last reported failure is kept; a later failure overwrites an earlier one.
     */
    private Exception failure;

    WhenAllCounter(int count, TaskImpl<Void> completionSource) {
        this.expectedCount = count;
        this.completionSource = completionSource;
    }

    /**
     * Settles completionSource once completedCount reaches expectedCount, with failure taking
     * priority over cancellation. For example, with count 3 and callbacks success, cancel,
     * failure, the third call sets an ExecutionException wrapping that failure rather than
     * cancelling.
     */
    private void checkCompletion() {
        if (completedCount >= expectedCount) {
            if (failure != null) {
                completionSource.setException(new ExecutionException("a task failed", failure));
            } else if (cancelled) {
                completionSource.cancel();
            } else {
                // Success yields a null result because the combined task is Void.
                completionSource.setResult(null);
            }
        }
    }

    @Override
    public final void onCanceled() {
        synchronized (lock) {
            ++completedCount;
            cancelled = true;
            this.checkCompletion();
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        synchronized (lock) {
            ++completedCount;
            failure = exception;
            this.checkCompletion();
        }
    }

    @Override
    public final void onSuccess(TResult result) {
        synchronized (lock) {
            ++completedCount;
            this.checkCompletion();
        }
    }
}
