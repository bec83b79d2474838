/*
 * Handles the token answer for the cover upload started by CoverUploadTask2. onRetry puts the
 * cover file under the given key and waits on a CoverUploadResultCallback. A failure logs the
 * message, deletes the local cover file and moves to the next brush.
 */
package net.evretro.draw.utils;

import app.OssUploader;
import file.FileUtils2;
import net.evretro.hsj.model.JSModel;

public class CoverTokenCallback implements OssUploader.UploadCallback {
    public final CoverUploadTask2 task;
    public final JSModel.UploadV2Model coverModel;

    public CoverTokenCallback(CoverUploadTask2 task, JSModel.UploadV2Model coverModel) {
        this.task = task;
        this.coverModel = coverModel;
    }

    @Override
    public void onRetry(String key, int retryCount) {
        // The result callback keeps the key, because the brush-file step needs it after the cover
        // is stored.
        CloudUploadController.getUploader(task.controller).putObject(
                task.coverPath,
                key, retryCount,
                coverModel.getOssType(),
                new CoverUploadResultCallback(this, key));
    }

    @Override
    public void onFailure(String str) {
        CloudUploadController.invokeAppendLog(task.controller, str, true);
        try {
            // Deleting is best effort: an exception is printed and the sequence still continues.
            FileUtils2.deleteFile(task.coverPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CloudUploadController.invokeUploadNextBrush(task.controller);
    }
}
