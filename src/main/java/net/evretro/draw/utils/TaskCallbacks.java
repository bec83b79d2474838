package net.evretro.draw.utils;

/**
 * The steps a file task reports to its owner, each on the runnable that carries it.
 */
public final class TaskCallbacks {

    private TaskCallbacks() {
    }

    /** A download: the file is fetched, then unpacked, then the task ends. */
    public interface DownloadCallbacks {
        void download(String sourceUrl, String targetPath, long size, String mimeType, boolean overwrite);

        void extract(String sourceUrl, String targetPath, long size, String mimeType, boolean overwrite);

        void finish();
    }

    /** An archive: the file is cached; the task ends or is stopped. */
    public interface ArchiveCallbacks {
        void cache(String sourceUrl, String targetPath, long size, String mimeType, boolean overwrite);

        void finish();

        void stop();
    }
}
