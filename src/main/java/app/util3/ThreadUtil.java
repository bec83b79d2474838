/*
 * Gives one shared cached thread pool for background tasks, and a helper that forwards tasks to
 * the main thread.
 */
package app.util3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.evretro.draw.utils.MainThreadExecutor;

public class ThreadUtil {
    public static ThreadUtil instance = new ThreadUtil();
    public ExecutorService executor;

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
    public ThreadUtil() {
        // A cached pool creates threads on demand and reuses idle ones, so tasks do not wait
        // behind each other.
        executor = Executors.newCachedThreadPool();
    }

    /** Runs tasks on the main thread. */
    public static class MainThreadRunner {
        public static void post(Runnable runnable) {
            MainThreadExecutor.getInstance().post(runnable);
        }
    }
}
