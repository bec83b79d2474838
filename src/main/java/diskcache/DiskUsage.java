/*
 * Trims a cache directory on one background thread. handleFile queues a TrimTask, which touches
 * the file and then runs trim over the listing of its parent directory. trim walks that list once
 * and asks the subclass's shouldKeep about each file, passing the running total size and file
 * count. It deletes each rejected file and lowers both totals after every successful delete.
 */
package diskcache;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.TagLogger;
import app.log.TagLoggerFactory;

public abstract class DiskUsage implements FileHandler
{
    public static final TagLogger logger;

    public final ExecutorService executor;

    public DiskUsage() {
        // A single worker thread, so queued trims run one at a time in submission order and never
        // overlap on the directory.
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void handleFile(File file) throws IOException {
        this.executor.submit(new TrimTask(file));
    }

    /**
     * An empty list gives 0. File.length reports 0 for a missing file, so such files add nothing.
     */
    public final long totalSize(List<File> list) {
        long n = 0L;
        for (final File file : list) {
            n += file.length();
        }
        return n;
    }

    // Deletes every file the size policy rejects, updating the running totals as it goes.
    public final void trim(final List<File> list) {
        long totalSize = this.totalSize(list);
        int i = list.size();
        for (File file : list) {
            if (!this.shouldKeep(file, totalSize, i)) {
                // The length is read before deleting because File.length reports 0 once the file
                // is gone. Example with a 100-byte limit and files of 60, 50 and 30 bytes: the
                // total of 140 rejects the 60-byte file, which leaves a total of 80 and a count of
                // 2, so the other two files are kept.
                final long length = file.length();
                if (file.delete()) {
                    --i;
                    totalSize -= length;
                    DiskUsage.logger.verboseText("Cache file " + file + " is deleted because it exceeds cache limit");
                }
                else {
                    DiskUsage.logger.verboseMessage("Error deleting file " + file + " for trimming cache");
                }
            }
        }
    }

    public final void saveAndTrim(final File file) throws IOException {
        FileUtils.touch(file);
        trim(FileUtils.listFiles(file.getParentFile()));
    }

    /**
     * Called once per file, in list order, with the size total and count of every listed file not
     * yet deleted, this one included.
     */
    public abstract boolean shouldKeep(File file, long totalSize, int count);

    static {
        logger = TagLoggerFactory.create("LruDiskUsage");
    }

    public class TrimTask implements Callable<Void>
    {
        public final File file;

        public TrimTask(final File file) {
            this.file = file;
        }

        @Override
        public Void call() throws Exception {
            DiskUsage.this.saveAndTrim(this.file);
            return null;
        }
    }
}
