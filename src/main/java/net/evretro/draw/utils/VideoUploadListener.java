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
        CloudUploadController.updateProgressPercent(callback.controller, CloudUploadController.getCurrentIndex(callback.controller) - 1, (int) (currentSize * 100L * 1.0F / totalSize));
    }

    @Override
    public void onSuccess(String path) {
        CloudUploadController.dispatchCloudUpload(callback.controller, CloudUploadController.getDraftTitle(callback.controller), objectKey, callback.localPath, callback.title, callback.size, CloudUploadController.getCoverWidth2(callback.controller), CloudUploadController.getCoverHeight2(callback.controller), callback.extParam, 3, false);
    }

    @Override
    public void onFailure(String error) {
        CloudUploadController.appendLog(callback.controller, error, true);
        CloudUploadController.triggerExportDrafts(callback.controller);
    }
}
