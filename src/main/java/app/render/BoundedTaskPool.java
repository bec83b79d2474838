/*
 * Wraps a fixed-size thread pool together with public atomic counters, a lock with two conditions,
 * a shutdown flag and a pending byte tally that callers share to coordinate work.
 */
package app.render;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.text.TextCodec;

public class BoundedTaskPool {

    /**
     * Created once in the constructor with exactly nThreads workers.
     */
    public final ExecutorService pool;

    public final AtomicInteger activeCount = new AtomicInteger(0);
    public final AtomicInteger queuedCount = new AtomicInteger(0);
    public final AtomicInteger completedCount = new AtomicInteger(0);
    public final Lock lock = new ReentrantLock();
    public final Condition notFull = lock.newCondition();
    public final Condition notEmpty = lock.newCondition();
    public volatile boolean shutdown = false;
    public final AtomicLong pendingBytes = new AtomicLong(0);

    public BoundedTaskPool(int nThreads) {
        // A count of zero or below is rejected before any thread is created.
        if (nThreads <= 0) {
            throw new IllegalArgumentException(TextCodec.decode(""));
        }
        this.pool = Executors.newFixedThreadPool(nThreads);
    }
}
