/*
 * Completes a put started by an ImageTokenUploadCallback in the draft flow: progress updates the
 * controller's progress bar, success saves a cloud record of type 3 from the controller's draft
 * title and cover size with the callback's path, id, size and extra data, and failure logs and
 * moves to the next draft.
 */
package net.evretro.draw.utils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.OssUploader;

public class VideoUploadListener implements OssUploader.ProgressCallback {

    public final ImageTokenUploadCallback callback;
    public final String objectKey;

    public VideoUploadListener(ImageTokenUploadCallback callback, String objectKey) {
        this.callback = callback;
        this.objectKey = objectKey;
    }

    @Override
    public void onProgress2(final PutObjectRequest request, long currentSize, long totalSize) {
        // Same percent formula as the cover listener: 3 of 4 bytes gives 300 / 4 = 75, shown on
        // the row one before the current index.
        CloudUploadController.invokeUpdateProgressBar(callback.controller, CloudUploadController.getCurrentIndex(callback.controller) - 1, (int) (currentSize * 100L * 1.0F / totalSize));
    }

    @Override
    public void onSuccess(String path) {
        CloudUploadController.invokeSaveCloudRecord(callback.controller, CloudUploadController.getDraftTitle(callback.controller), objectKey, callback.filePath, callback.fileId, callback.fileSize, CloudUploadController.getCoverWidth(callback.controller), CloudUploadController.getCoverHeight(callback.controller), callback.extra, 3, false);
    }

    @Override
    public void onFailure(String error) {
        CloudUploadController.invokeAppendLog(callback.controller, error, true);
        CloudUploadController.invokeUploadNextDraft(callback.controller);
    }
}
