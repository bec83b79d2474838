/*
 * A Runnable that does nothing if it has been cancelled. Otherwise it walks its own call stack,
 * sets the shared result to true if any frame matches the decoded Caelum.EXPECTED_FRAME, and then
 * wakes one thread waiting on the shared lock. The flag, result and lock are supplied by the
 * caller and shared with it.
 */
package com.tencent.turingfd.sdk.mfa;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class Dorado implements Runnable {

    public final AtomicBoolean cancelled;
    public final AtomicReference result;
    public final Object lock;

    public Dorado(AtomicBoolean btimeout, AtomicReference aLuhn, long timeout, Object lock) {
        this.cancelled = btimeout;
        this.result = aLuhn;
        this.lock = lock;
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] ^= 0x9ede4ff5;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void run() {
        // A cancelled run returns before the notify, so this run never wakes a thread waiting on
        // the lock.
        if (this.cancelled.get()) {
            return;
        }
        // 通过异常栈检查调用链中是否存在指定的 类名_方法名
        try {
            throw new Exception("");
        } catch (Exception e) {
            // Each frame is matched as "className_methodName" against this decoded string.
            String expect = Caelum.decode(Caelum.EXPECTED_FRAME);
            StackTraceElement[] stackTrace = e.getStackTrace();
            for (StackTraceElement element : stackTrace) {
                if (expect.equals(element.getClassName() + "_" + element.getMethodName())) {
                    // The result is only ever set to true, never cleared. When no frame matches,
                    // it keeps whatever value the caller put there.
                    result.set(true);
                }
            }
            synchronized (this.lock) {
                this.lock.notify();
            }
        }
    }
}
