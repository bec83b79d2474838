/*
 * Size policy for DiskUsage that keeps a file while the running total is at most a fixed byte
 * limit; the file and the count are ignored.
 */
package diskcache;

import java.io.File;

public class SizeLimitedDiskUsage extends DiskUsage
{
    public final long maxCacheSize;

    public SizeLimitedDiskUsage(long maxSize) {
        if (maxSize <= 0L) {
            throw new IllegalArgumentException("Max size must be positive number!");
        } else {
            this.maxCacheSize = maxSize;
        }
    }

    @Override
    public boolean shouldKeep(File file, long totalSize, int count) {
        return totalSize <= this.maxCacheSize;
    }
}
