/*
 * Applies one compression result: a non-empty path is written to slot 0 of the shared holder
 * before the next step runs, so that step can read it; a null or empty path logs a not-found
 * message and moves to the next local file without running the next step.
 */
package net.evretro.draw.utils;

import android.text.TextUtils;

import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.R;

public class ImagePathResultRunnable implements Runnable {
    public final ImagePathCallback callback;
    public final String resultPath;

    public ImagePathResultRunnable(ImagePathCallback callback, String resultPath) {
        this.callback = callback;
        this.resultPath = resultPath;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(resultPath)) {
            callback.pathHolder[0] = resultPath;
            callback.next.run();
        } else {
            CloudUploadController.invokeAppendLog(callback.controller, ResourceHelper.getString(R.string.not_found_file_path_upload), true);
            CloudUploadController.invokeUploadNextLocalFile(callback.controller);
        }
    }
}
