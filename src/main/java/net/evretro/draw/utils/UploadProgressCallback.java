/*
 * Result callback for putting the brush file into object storage. Progress updates the
 * controller's bar. Success posts UploadCompletionRunnable to the UI thread, and failure logs the
 * message and moves to the next brush.
 */
package net.evretro.draw.utils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.OssUploader;

public class UploadProgressCallback implements OssUploader.ProgressCallback {
    public final ImageTokenCallback imageToken;
    public final String objectKey;

    public UploadProgressCallback(ImageTokenCallback imageToken, String objectKey) {
        this.imageToken = imageToken;
        this.objectKey = objectKey;
    }

    @Override
    public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
        CloudUploadController controller = imageToken.controller;
        // The bar row is one before the controller's current index. The percent is currentSize*100
        // divided by totalSize in float, then truncated: 512 of 2048 bytes gives 51200/2048 = 25.
        // A zero totalSize gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE
        // or 0.
        CloudUploadController.invokeUpdateProgressBar(controller,
                CloudUploadController.getCurrentIndex(controller) - 1,
                (int) ((currentSize * 100) * 1.0f / totalSize));
    }

    @Override
    public void onFailure(String str) {
        CloudUploadController.invokeAppendLog(imageToken.controller, str, true);
        CloudUploadController.invokeUploadNextBrush(imageToken.controller);
    }

    @Override
    public void onSuccess(String str) {
        CloudUploadController controller = imageToken.controller;
        // Saving the record is posted to the activity's UI thread rather than run directly inside
        // this callback.
        CloudUploadController.getActivity(controller).runOnUiThread(new UploadCompletionRunnable(this));
    }
}
