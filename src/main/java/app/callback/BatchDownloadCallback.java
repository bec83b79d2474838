/*
 * Listener for a multi-file download that reports the files with their total size, percentage
 * progress, completion or an error message.
 */
package app.callback;

import java.io.File;
import java.util.ArrayList;

public interface BatchDownloadCallback {
    void onFilesDownloaded(ArrayList<File> files,long totalSize);
    void onProgress(int percentage);
    void onComplete();
    void onError(String message);
}
