/*
 * Last step of a brush-file upload, run on the UI thread after UploadProgressCallback succeeds. It
 * collects the controller's brush name, the uploaded object key and the token callback's fields,
 * then asks the controller to save the cloud record.
 */
package net.evretro.draw.utils;

public class UploadCompletionRunnable implements Runnable {
    public final UploadProgressCallback progressCallback;

    public UploadCompletionRunnable(UploadProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void run() {
        CloudUploadController controller = progressCallback.imageToken.controller;
        String brushName = CloudUploadController.getBrushName(controller);
        UploadProgressCallback progress = progressCallback;
        String objectKey = progress.objectKey;
        ImageTokenCallback imageToken = progress.imageToken;
        // The trailing 1 and false are the same for every record saved here.
        CloudUploadController.invokeSaveCloudRecord(
                controller, brushName, objectKey,
                imageToken.filePath, imageToken.fileId,
                imageToken.fileSize, imageToken.type,
                imageToken.index, imageToken.extra,
                1, false);
    }
}
