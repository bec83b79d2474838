/*
 * Receives the upload start for one local image. On retry it puts the file at filePath under the
 * given key; on failure it logs, removes filePath if it differs from originalPath, and advances to
 * the next local file. The original path, thumbnail path, size, dimensions, extra parameter and
 * show flag are carried for OssUploadResultListener, which passes them to the controller's image
 * step.
 */
package net.evretro.draw.utils;

import app.OssUploader;
import file.FileUtils2;
import net.evretro.hsj.model.JSModel;

public class OssUploadCallback implements OssUploader.UploadCallback {
    public final CloudUploadController controller;
    public final String filePath;
    public final JSModel.UploadV2Model model;
    public final String originalPath;
    public final String thumbPath;
    public final long size;
    public final int width;
    public final int height;
    public final String extParam;
    public final boolean showResult;

    public OssUploadCallback(CloudUploadController controller, String filePath, JSModel.UploadV2Model model, String originalPath, String thumbPath, long size, int width, int height, String extParam, boolean showResult) {
        this.controller = controller;
        this.filePath = filePath;
        this.model = model;
        this.originalPath = originalPath;
        this.thumbPath = thumbPath;
        this.size = size;
        this.width = width;
        this.height = height;
        this.extParam = extParam;
        this.showResult = showResult;
    }

    @Override
    public void onRetry(String objectKey, int status) {
        // Each put gets its own listener holding the object key reported here.
        CloudUploadController.getUploader(controller).putObject(filePath, objectKey, status, model.getOssType(),
                new OssUploadResultListener(this, objectKey));
    }

    @Override
    public void onFailure(String s) {
        CloudUploadController.invokeAppendLog(controller, s, true);
        // Remove the temporary copy if the file to upload was not the original
        try {
            // Any exception during deletion is printed and swallowed, so the queue still moves to
            // the next local file.
            if (!originalPath.equals(filePath)) {
                FileUtils2.deleteFile(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CloudUploadController.invokeUploadNextLocalFile(controller);
    }
}
