/*
 * Shared singleton that creates one cached thread pool on first use and hands runnables to it; the
 * pool reuses idle threads and adds new ones as needed.
 */
package app.util3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    public static final TaskExecutor instance = new TaskExecutor();
    public ExecutorService executor;

    public final ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public void execute(Runnable runnable) {
        final ExecutorService executor = getExecutor();
        if (null != executor) {
            executor.execute(runnable);
        } else {
            new Thread(runnable).start();
        }
    }
}
