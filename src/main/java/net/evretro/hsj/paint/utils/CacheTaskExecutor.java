/*
 * Runs disk-cache reads and writes for the paint cache, with queued work on one background thread
 * shared through a static singleton. Each queued task raises the given manager's sequenceCounter
 * before it is queued and lowers it when it ends, so a nonzero count means tracked work is still
 * waiting or running. A write stores the compressed bytes only if the target file does not yet
 * exist and data is non-null. It then adds the written size to both CacheManager.cacheSize and the
 * fragment's cacheSize before running the callback.
 */
package net.evretro.hsj.paint.utils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

import net.evretro.hsj.paint.manager.CacheManager;
import net.evretro.hsj.paint.manager.PaintActionManager;
import net.evretro.hsj.paint.model.ActionFragment;
import net.evretro.draw.utils.FileHelper;

public class CacheTaskExecutor {

    public static CacheTaskExecutor instance = new CacheTaskExecutor();
    /**
     * Single-thread executor: tasks run one at a time in the order they were queued, so a write
     * queued first also finishes first.
     */
    private ExecutorService executor;

    private CacheTaskExecutor() {
        executor = Executors.newSingleThreadExecutor();
    }

    public void executeTracked(final PaintActionManager manager, final Runnable task) {
        // With a null manager the task is dropped without running, because there is no counter to
        // track it.
        if (manager == null) return;
        // Incremented before queueing, so the task is already counted while it waits behind
        // earlier ones.
        manager.sequenceCounter.incrementAndGet();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally so the count drops even when the task throws; exceptions are
                    // printed, not passed back.
                    manager.sequenceCounter.decrementAndGet();
                }
            }
        });
    }

    /**
     * Reads on the caller's thread and returns null if FileHelper times out.
     */
    public ByteBuffer loadBuffer(final String path) {
        ByteBuffer buf = null;

        try {
            buf = FileHelper.readBuffer(path, FileHelper.ZipType.Compressed);
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

        return buf;
    }

    public void writeCacheAsync(final ActionFragment fragment, final PaintActionManager manager,
                                final String path, final byte[] data, final Runnable callBack) {
        if (manager == null) return;
        manager.sequenceCounter.incrementAndGet();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                // An existing file is left as is and adds no size, so repeating a write for the
                // same path does not count it twice.
                if (!file.exists() && data != null) {
                    try {
                        long size = FileHelper.writeBytes(path, data, FileHelper.ZipType.Compressed);
                        CacheManager.cacheSize.addAndGet(size);
                        fragment.cacheSize.addAndGet(size);
                        // Runs only after a successful write and both size updates; skipped on an
                        // exception or an existing file.
                        callBack.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        manager.sequenceCounter.decrementAndGet();
                    }
                } else {
                    // Both branches decrement, so every increment above is matched exactly once.
                    manager.sequenceCounter.decrementAndGet();
                }
            }
        });
    }

    /**
     * Same write and accounting as writeCacheAsync, but on the caller's thread and without
     * touching any counter.
     */
    public void writeCacheSync(final ActionFragment fragment, final String path,
                               final byte[] data, final Runnable callBack) {
        File file = new File(path);
        if (!file.exists() && data != null) {
            try {
                long size = FileHelper.writeBytes(path, data, FileHelper.ZipType.Compressed);
                CacheManager.cacheSize.addAndGet(size);
                fragment.cacheSize.addAndGet(size);
                callBack.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
