/*
 * Packages one download request as a Runnable so it can be queued and run later. The constructor
 * keeps the source URL, target path, size, MIME type and overwrite flag in final fields. run hands
 * them unchanged to the download callback's download method, so the request stays fixed between
 * queuing and execution.
 */
package net.evretro.draw.utils;

public final class DownloadRunnable implements Runnable {
    /**
     * Passed last to download, although it is declared first here.
     */
    public final boolean overwrite;
    public final TaskCallbacks.DownloadCallbacks callback;
    public final String sourceUrl;
    public final String targetPath;
    public final long size;
    public final String mimeType;

    /**
     * Stores the arguments without checks, so a null callback only fails once run is called.
     */
    public DownloadRunnable(TaskCallbacks.DownloadCallbacks callback, String sourceUrl, String targetPath, long size, String mimeType, boolean overwrite) {
        this.callback = callback;
        this.sourceUrl = sourceUrl;
        this.targetPath = targetPath;
        this.size = size;
        this.mimeType = mimeType;
        this.overwrite = overwrite;
    }

    private static int maskDownloadKey(int num) {
        int[] bytes = new int[4];
        bytes[0] = num & 0xFF;
        bytes[1] = (num >> 8) & 0xFF;
        bytes[2] = (num >> 16) & 0xFF;
        bytes[3] = (num >> 24) & 0xFF;

        int key = 0xfc8a3d5a;

        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] ^= key;
        }

        num = (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
        return num;
    }

    @Override
    public final void run() {
        // Executes on the calling thread; each call to run repeats the download call.
        this.callback.download(this.sourceUrl, this.targetPath, this.size, this.mimeType, this.overwrite);
    }
}
