/*
 * Keeps the on-disk cache of paint action data in check. cacheDir is resolved lazily from
 * FileHelper, and cachedBytes is a shared counter that deleteFile lowers and clearCache resets.
 * clearCache and trimCache hand their work to FileWriteQueue.instance through runTracked, so the
 * deletion or limit calculation runs there and not on the caller's thread.
 */
package app.brush2;

import net.evretro.hsj.paint.manager.PaintActionManager;
import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import net.evretro.hsj.paint.model.ActionFragment;
import net.evretro.draw.utils.FileHelper;

import app.render.FileWriteQueue;
import file.FileUtils2;

public class CacheManager {
    /**
     * Lowered by the byte count of each file that deleteFile removes, and set to zero by
     * clearCache.
     */
    public static AtomicLong cachedBytes =new AtomicLong(0);
    public static String cacheDir;
    public static long maxCacheSize;
    public static int maxEntries = 150, retainCount = 5;

    public static long getCacheSize() {
        return FileUtils2.getFileSize(getDefaultCacheDir());
    }
    public static void clearCache(PaintActionManager tracker) {
        FileWriteQueue.instance.runTracked(tracker, new Runnable() {
            @Override public void run() {
                FileUtils2.deleteFile(getDefaultCacheDir());
                cachedBytes.set(0);
            }
        });
    }
    /**
     * The length is read before deleting because a deleted file reports a length of zero. Returns
     * the bytes freed, or 0 for a null path or a failed delete.
     */
    public static long deleteFile(String s) {
        if (s!=null) {
            var f = new File(s);
            long l = f.length();
            if(FileUtils2.deleteFile(f)) {
                cachedBytes.addAndGet(-l);return l;
            }
        }
        return 0;
    }
    public static long deleteActionData(String p, ActionFragment a) {
        long l=0;
        // Both single names are always tried; a file that is not there contributes 0, since its
        // length reads as zero.
        l += deleteFile(p+ File.separator +a.getPreDataName());
        l += deleteFile(p+ File.separator +a.getAfterDataName());
        if (a.getPreDataNames()!=null) {
            for (String s : a.getPreDataNames())
                l += deleteFile(p + File.separator + s);
        }
        if (a.getAfterDataNames()!=null) {
            for (String s : a.getAfterDataNames())
                l += deleteFile(p + File.separator + s);
        }
        return l;
    }
    public static String getCacheDir() {
        ensureCacheDir();
        return cacheDir;
    }
    /**
     * Unlike getCacheDir, this resolves the path without creating the directory.
     */
    public static String getDefaultCacheDir() {
        if (cacheDir==null) cacheDir= FileHelper.getCacheDir();
        return cacheDir;
    }
    public static void ensureCacheDir() {
        if (cacheDir==null) cacheDir= FileHelper.getCacheDir();
        FileHelper.createDir(cacheDir);
    }
    public static void trimCache(PaintActionManager tracker, Runnable callback) {
        FileWriteQueue.instance.runTracked(tracker, new Runnable() {
            @Override public void run() {
                // a third of free space plus current cache size
                long l = (FileUtils2.getAvailableSpace(FileHelper.getStorageDir()) + FileUtils2.getFileSize(getDefaultCacheDir())) / 3;
                // For example, 6 GB free plus 3 GB cached gives l = 3 GB, so the limit is min(6
                // GB, 5 GB) = 5 GB. The callback runs only when l falls under 150 MB.
                maxCacheSize = Math.min(2 * l, 1024L * 1024 * 1024 * 5);
                if (l < 150 * 1024 * 1024 && callback != null) callback.run();
            }
        });
    }
}
