/*
 * Completes the put of one local image. Success and failure both remove the uploaded file when its
 * path differs from the original; success then passes the original path, the object key and the
 * carried metadata to the controller's image step, while failure logs and advances to the next
 * local file. Progress is ignored.
 */
package net.evretro.draw.utils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.OssUploader;
import file.FileUtils2;

public class OssUploadResultListener implements OssUploader.ProgressCallback {

    public final OssUploadCallback callback;
    public final String objectKey;

    public OssUploadResultListener(OssUploadCallback callback, String objectKey) {
        this.callback = callback;
        this.objectKey = objectKey;
    }

    @Override
    public void onProgress2(final PutObjectRequest request, long currentSize, long totalSize) {
    }

    @Override
    public void onSuccess(String path) {
        // Remove the temporary copy if the uploaded file was not the original
        try {
            if (!callback.originalPath.equals(callback.filePath)) {
                FileUtils2.deleteFile(callback.filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The original path, not filePath, is passed on, so the file handed to the next step is
        // never one just deleted.
        CloudUploadController.invokeUploadImage(callback.controller, callback.originalPath, objectKey, callback.thumbPath, callback.size, callback.width, callback.height, callback.extParam, callback.showResult);
    }

    @Override
    public void onFailure(String error) {
        CloudUploadController.invokeAppendLog(callback.controller, error, true);
        // Deletion errors are printed and ignored so that the move to the next local file below
        // still happens.
        try {
            if (!callback.originalPath.equals(callback.filePath)) {
                FileUtils2.deleteFile(callback.filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CloudUploadController.invokeUploadNextLocalFile(callback.controller);
    }
}
