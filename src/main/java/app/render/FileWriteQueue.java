/*
 * Runs file work on one shared single-thread executor, so queued tasks finish one at a time in
 * submission order. Each asynchronous task raises the tracker's sequenceCounter before it is
 * queued and lowers it when it ends, whether it succeeds, fails or is skipped, so a count of zero
 * means nothing submitted is pending. saveIfMissingSync does the same write on the calling thread
 * without touching the counter.
 */
package app.render;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

import app.brush2.CacheManager;
import net.evretro.hsj.paint.manager.PaintActionManager;
import net.evretro.hsj.paint.model.ActionFragment;
import net.evretro.draw.utils.FileHelper;

public class FileWriteQueue {
    public static FileWriteQueue instance = new FileWriteQueue();
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public void runTracked(PaintActionManager tracker, Runnable task) {
        // With no tracker, the task is dropped and never runs.
        if (tracker == null) {
            return;
        }

        tracker.sequenceCounter.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    tracker.sequenceCounter.decrementAndGet();
                }
            }
        });
    }

    public ByteBuffer loadBuffer(String path) {
        // The result stays null when the read times out, so callers must check for null.
        ByteBuffer result = null;
        try {
            result = FileHelper.readBuffer(path, FileHelper.ZipType.NONE);
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveIfMissing(final ActionFragment fragment, PaintActionManager tracker, final String path, final byte[] data, final Runnable callback) {
        if (tracker == null) {
            return;
        }
        tracker.sequenceCounter.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // An existing file or null data skips the write. The byte totals and the callback
                // change only after writeBytes returns.
                if (!new File(path).exists() && data != null) {
                    try {
                        long size = FileHelper.writeBytes(path, data, FileHelper.ZipType.NONE);
                        CacheManager.cachedBytes.addAndGet(size);
                        fragment.cacheSize.addAndGet(size);
                        callback.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        tracker.sequenceCounter.decrementAndGet();
                    }
                } else {
                    // The skipped path must still lower the counter, or the counter would never
                    // fall back to zero.
                    tracker.sequenceCounter.decrementAndGet();
                }
            }
        });
    }

    public void saveIfMissingSync(ActionFragment fragment, String path, byte[] data, Runnable callback) {
        if (new File(path).exists() || data == null) {
            return;
        }
        try {
            long size = FileHelper.writeBytes(path, data, FileHelper.ZipType.NONE);
            CacheManager.cachedBytes.addAndGet(size);
            fragment.cacheSize.addAndGet(size);
            callback.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
