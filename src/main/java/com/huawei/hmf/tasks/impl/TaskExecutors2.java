package com.huawei.hmf.tasks.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Static singleton for generating thread pools.
 */
public final class TaskExecutors2 {
    // Unused: XORs each byte of the value with a fixed mask.
    private static int unmaskInt(int maskedInt) {
        int[] arr = new int[4];
        arr[3] = (maskedInt >> 24) & 0xFF;
        arr[2] = (maskedInt >> 16) & 0xFF;
        arr[1] = (maskedInt >> 8) & 0xFF;
        arr[0] = maskedInt & 0xFF;
        for (int i = 0; i < arr.length; i++) {
            int me = arr[i];
            me = me ^ 0x4128ad8f;
            arr[i] = me;
        }
        int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
        return i2;
    }

    /**
     * Created before cpuCount and corePoolSize are set during class init. An instance field that
     * read them here would see 0.
     */
    private static final TaskExecutors2 instance = new TaskExecutors2();
    /**
     * Read once at class load, so later changes in processor count are not picked up.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 4 processors give corePoolSize 5 and maxPoolSize 9.
     */
    static final int corePoolSize = cpuCount + 1;

    static final int maxPoolSize = cpuCount * 2 + 1;

    private final Executor mainExecutor = new MainThreadExecutor();

    /**
     * Static method to get Executor for main thread.
     *
     * @return the Main Thread Executor.
     */
    public static Executor getMainExecutor() {
        return instance.mainExecutor;
    }

    private static final class MainThreadExecutor implements Executor {
        // Unused: XORs each byte of the value with a fixed mask.
        private static int unmaskInt(int maskedInt) {
            int[] arr = new int[4];
            arr[3] = (maskedInt >> 24) & 0xFF;
            arr[2] = (maskedInt >> 16) & 0xFF;
            arr[1] = (maskedInt >> 8) & 0xFF;
            arr[0] = maskedInt & 0xFF;
            for (int i = 0; i < arr.length; i++) {
                int me = arr[i];
                me = me ^ 0x8b6f2134;
                arr[i] = me;
            }
            int i2 = ((arr[0] & 255) | ((arr[1] & 255) << 8) | ((arr[2] & 255) << 16) | ((arr[3] & 255) << 24));
            return i2;
        }

        private MainThreadExecutor() {
        }

        @Override
        public final void execute(Runnable command) {
            // Always posts, even when called on the main thread, so the command runs later and
            // never inline.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

    /**
     * Create a new disposable {@link java.util.concurrent.ThreadPoolExecutor}, that does not keep
     * threads alive for more than 1 second.
     *
     * @return New thread pool executor.
     */
    public static ExecutorService newThreadPool() {
        // The queue is unbounded, so ThreadPoolExecutor queues extra work rather than starting
        // threads beyond corePoolSize.
        ThreadPoolExecutor executor =
            new ThreadPoolExecutor(TaskExecutors2.corePoolSize, TaskExecutors2.maxPoolSize, 1,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Core threads also end after 1 second idle, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
