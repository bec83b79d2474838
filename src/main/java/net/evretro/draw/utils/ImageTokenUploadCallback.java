/*
 * Token callback for a draft's upload. onRetry puts the controller's draft cover file under the
 * given key and hands this callback and the key to a VideoUploadListener. A failure logs the
 * message and moves to the next draft rather than the next brush.
 */
package net.evretro.draw.utils;

import app.OssUploader;

public class ImageTokenUploadCallback implements OssUploader.UploadCallback {
    public final CloudUploadController controller;
    /**
     * Path, id, size and extra are not read in this class; they ride along with the callback
     * passed to the listener.
     */
    public final String filePath;
    public final String fileId;
    public final long fileSize;
    public final String extra;

    public ImageTokenUploadCallback(CloudUploadController controller, String filePath, String fileId, long fileSize, String extra) {
        this.controller = controller;
        this.filePath = filePath;
        this.fileId = fileId;
        this.fileSize = fileSize;
        this.extra = extra;
    }

    @Override
    public void onRetry(String key, int retryCount) {
        CloudUploadController.getUploader(controller).putObject(
                CloudUploadController.getDraftCoverPath(controller),
                key, retryCount,
                CloudUploadController.getUploadModel(controller).getOssType(),
                new VideoUploadListener(this, key));
    }

    @Override
    public void onFailure(String str) {
        CloudUploadController.invokeAppendLog(controller, str, true);
        CloudUploadController.invokeUploadNextDraft(controller);
    }
}
