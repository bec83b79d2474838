package app.util3;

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
}
