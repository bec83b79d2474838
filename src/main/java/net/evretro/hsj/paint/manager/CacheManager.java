/*
 * Keeps static state for the paint cache directory: its path, resolved lazily from FileHelper, a
 * running byte count in cacheSize, and a computed limit in cacheLimit. Deletions through
 * deleteFile subtract the file's length from cacheSize, clearCache sets it back to zero, and
 * refreshCacheLimit recomputes cacheLimit; both of the latter hand their work to CacheTaskExecutor
 * together with a PaintActionManager.
 */
package net.evretro.hsj.paint.manager;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import net.evretro.hsj.paint.model.ActionFragment;
import net.evretro.hsj.paint.utils.CacheTaskExecutor;
import net.evretro.draw.utils.FileHelper;

public class CacheManager {
    private static String cacheDir = null;
    /**
     * Changed from executor tasks and from deleteFile callers, hence atomic; it starts at zero in
     * the static block.
     */
    public static AtomicLong cacheSize;
    public static long cacheLimit;
    public static int limitMb;
    public static int retryCount = 5;

    static {
        cacheSize = new AtomicLong(0L);
        limitMb = 150;
    }

    public static long getCacheDirSize() {
        return com.vondear.rxtools.OooOO0O.OooOo0o(getCacheDir());
    }

    /**
     * The directory work is handed to CacheTaskExecutor, and cacheSize is zeroed only after the
     * helper call on the directory returns, inside the same task.
     */
    public static void clearCache(PaintActionManager taskManager) {
        CacheTaskExecutor.instance.executeTracked(taskManager, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                com.vondear.rxtools.OooOO0O.OooOOo0(getCacheDir());
                cacheSize.set(0L);
            }
        });
    }

    /**
     * The length is read before the helper call, and File.length gives 0 for a path that does not
     * exist. That length is subtracted from cacheSize and returned only when the call returns
     * true; otherwise, or for a null path, the result is 0.
     */
    public static long deleteFile(String str) {
        if (str != null) {
            File file = new File(str);
            long length = file.length();
            if (com.vondear.rxtools.OooOO0O.OooOOo(file)) {
                cacheSize.addAndGet(-length);
                return length;
            }
            return 0L;
        }
        return 0L;
    }

    /**
     * Passes every data file name of the fragment through deleteFile under directory str: the
     * single pre and after names, then both name arrays, each skipped when null. The bytes
     * reported are summed, so every counted path also lowers cacheSize.
     */
    public static long getFragmentSize(String str, ActionFragment actionFragment) {
        long deleteFile = deleteFile(str + File.separator + actionFragment.getPreDataName()) + 0;
        long deleteFile2 = deleteFile + deleteFile(str + File.separator + actionFragment.getAfterDataName());
        String[] preDataNames = actionFragment.getPreDataNames();
        if (preDataNames != null) {
            for (String str2 : preDataNames) {
                deleteFile2 += deleteFile(str + File.separator + str2);
            }
        }
        String[] afterDataNames = actionFragment.getAfterDataNames();
        if (afterDataNames != null) {
            for (String str3 : afterDataNames) {
                deleteFile2 += deleteFile(str + File.separator + str3);
            }
        }
        return deleteFile2;
    }

    public static String getCacheDirEnsured() {
        ensureCacheDir();
        return cacheDir;
    }

    /**
     * Resolves the path once and keeps it; unlike ensureCacheDir, this does not create the
     * directory.
     */
    public static String getCacheDir() {
        if (cacheDir == null) {
            cacheDir = FileHelper.getPaintCacheDir();
        }
        return cacheDir;
    }

    public static void ensureCacheDir() {
        if (cacheDir == null) {
            cacheDir = FileHelper.getPaintCacheDir();
        }
        FileHelper.createDir(cacheDir);
    }

    public static void refreshCacheLimit(PaintActionManager taskManager, final Runnable runnable) {
        CacheTaskExecutor.instance.executeTracked(taskManager, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // The limit is two thirds of (storage size + cache size), capped at 5 GiB;
                // the callback runs when one third of that is below 150 MiB.
                long j = com.vondear.rxtools.OooOO0O.OooOooO(FileHelper.getStorageDir()) + getCacheDirSize();
                // Example: if j is 300 MiB, j2 is 100 MiB, which is below 150 MiB, so the callback
                // runs and cacheLimit becomes 200 MiB.
                long j2 = j / 3L;
                cacheLimit = Math.min(2L * j2, 5368709120L);
                if (j2 < 157286400L && runnable != null) {
                    runnable.run();
                }
            }
        });
    }
}
