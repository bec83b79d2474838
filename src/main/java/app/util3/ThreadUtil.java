package app.util3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    public static ThreadUtil instance = new ThreadUtil();
    public ExecutorService executor;

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
    public ThreadUtil() {
        executor = Executors.newCachedThreadPool();
    }

    /** Runs tasks on the main thread. */
    public static class MainThreadRunner {
        private static final Handler HANDLER = new Handler(Looper.getMainLooper());

        public static void post(Runnable runnable) {
            HANDLER.post(runnable);
        }
    }
}
