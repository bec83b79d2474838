/*
 * Gives out one shared object that passes Runnables to a Handler bound to the main Looper, so code
 * on any thread can have work run on the main thread.
 */
package net.evretro.draw.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {
    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();
    /**
     * post only queues the runnable and returns, so the work runs later even when the caller is
     * already on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    private static int xorMixL(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((x >> 24) & 0xFF);
        bytes[2] = (byte) ((x >> 16) & 0xFF);
        bytes[1] = (byte) ((x >> 8) & 0xFF);
        bytes[0] = (byte) (x & 0xFF);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0x5af1d4a2);
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
