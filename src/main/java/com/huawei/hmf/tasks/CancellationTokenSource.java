package com.huawei.hmf.tasks;

import com.huawei.hmf.tasks.impl.CancellationTokenImpl;

/**
 * A token source. You control cancellation by calling cancel().
 */
public class CancellationTokenSource {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt(int maskedInt) {
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x7fa548d0;
            arr[i] = me;
        }
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * The source and its token share this one object; cancel() writes its fields and getToken()
     * returns it as is.
     */
    private CancellationTokenImpl impl = new CancellationTokenImpl();

    /**
     * Initializes a new instance of the {@link CancellationTokenSource} class.
     */
    public CancellationTokenSource() {
        super();
    }

    /**
     * Cancel function, which will cancel the provided token.
     */
    public void cancel() {
        // Fast path read outside the lock: a second cancel() returns here and does not run the
        // listeners again.
        if (impl.canceled) {
            return;
        }

        // Listeners run while impl.lock is held, so register() on another thread waits until every
        // listener has run.
        synchronized (impl.lock) {
            if (impl.canceled) {
                return;
            }
            impl.canceled = true;
            for (Runnable listener : impl.listeners) {
                listener.run();
            }
        }
    }

    /**
     * Cancellation token, which can be sent to tasks to propagate cancellation intentions. Will be
     * marked as canceled when the source is canceled.
     *
     * @return The token of this source.
     */
    public CancellationToken getToken() {
        return impl;
    }
}
