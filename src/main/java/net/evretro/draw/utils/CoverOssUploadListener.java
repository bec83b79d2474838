/*
 * Tracks the cover put for one local file: progress updates the controller's progress bar, success
 * saves a cloud record of type 2 from the task's checksum, name, size and dimensions, and failure
 * logs and advances to the next local file.
 */
package net.evretro.draw.utils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.OssUploader;
import text.TextHelper;

public class CoverOssUploadListener implements OssUploader.ProgressCallback {
    public final CoverOssUploadCallback callback;
    public final String objectKey;

    public CoverOssUploadListener(CoverOssUploadCallback callback, String objectKey) {
        this.callback = callback;
        this.objectKey = objectKey;
    }

    @Override
    public void onProgress2(final PutObjectRequest request, long currentSize, long totalSize) {
        // Percent is currentSize times 100 over totalSize, truncated; 512 of 2048 bytes gives 25.
        // The bar row is one before the controller's current index.
        CloudUploadController.invokeUpdateProgressBar(callback.task.controller, CloudUploadController.getCurrentIndex(callback.task.controller) - 1, (int) (currentSize * 100L * 1.0F / totalSize));
    }

    @Override
    public void onSuccess(String path) {
        // The object key kept from the put is what the record stores.
        CloudUploadController.invokeSaveCloudRecord(
                callback.task.controller,
                TextHelper.convert(""),
                objectKey,
                callback.task.md5,
                callback.task.name,
                callback.task.size,
                callback.task.width,
                callback.task.height,
                "",
                2,
                false
        );
    }

    @Override
    public void onFailure(String s) {
        CloudUploadController.invokeAppendLog(callback.task.controller, s, true);
        CloudUploadController.invokeUploadNextLocalFile(callback.task.controller);
    }
}
