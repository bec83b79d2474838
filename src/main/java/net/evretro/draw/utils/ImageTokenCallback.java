/*
 * Handles the token step for uploading the brush file itself. onRetry puts the controller's
 * current brush file under the given key, wrapped in an UploadProgressCallback that reports
 * progress and then saves the cloud record. A failure logs the message and moves to the next
 * brush.
 */
package net.evretro.draw.utils;

import app.OssUploader;

public class ImageTokenCallback implements OssUploader.UploadCallback {
    /**
     * UploadProgressCallback and UploadCompletionRunnable read these fields later; type, index and
     * extra go only into the saved cloud record.
     */
    public final CloudUploadController controller;
    public final String filePath;
    public final String fileId;
    public final long fileSize;
    public final int type;
    public final int index;
    public final String extra;


    public ImageTokenCallback(CloudUploadController controller, String filePath, String fileId, long fileSize, int type, int index, String extra) {
        this.controller = controller;
        this.filePath = filePath;
        this.fileId = fileId;
        this.fileSize = fileSize;
        this.type = type;
        this.index = index;
        this.extra = extra;
    }

    @Override
    public void onRetry(String key, int retryCount) {
        // The OSS type comes from the controller's upload model, not from a per-file cover model.
        CloudUploadController.getUploader(controller).putObject(
                CloudUploadController.getBrushFilePath(controller),
                key, retryCount,
                CloudUploadController.getUploadModel(controller).getOssType(),
                new UploadProgressCallback(this, key));
    }

    @Override
    public void onFailure(String str) {
        CloudUploadController.invokeAppendLog(controller, str, true);
        CloudUploadController.invokeUploadNextBrush(controller);
    }
}
