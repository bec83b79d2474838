/*
 * Holds the cancellation state behind a CancellationToken: a flag, a listener list and a lock that
 * CancellationTokenSource.cancel reads and writes directly. Both register and that cancel act
 * under the same lock, so each listener is either queued before cancel runs the list or run at
 * once after the flag is set, never both.
 */
package com.huawei.hmf.tasks.impl;

import com.huawei.hmf.tasks.CancellationToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A cancellation token implementation.
 */
public final class CancellationTokenImpl extends CancellationToken {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt7(int maskedInt) {
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x5bb0c99e;
            arr[i] = me;
        }
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Listeners are only appended here; cancel runs them in order on the cancelling thread while
     * holding lock.
     */
    public final List<Runnable> listeners = new ArrayList<Runnable>();
    public final Object lock = new Object();
    public boolean canceled = false;

    /**
     * Constructor for CancellationTokenImpl.
     */
    public CancellationTokenImpl() {
    }

    @Override
    public final boolean isCancellationRequested() {
        return canceled;
    }

    @Override
    public final CancellationToken register(Runnable listener) {
        synchronized (lock) {
            // A late registration runs the listener right away on the caller's thread, still
            // inside lock.
            if (canceled) {
                listener.run();
            } else {
                listeners.add(listener);
            }
        }
        return this;
    }
}
