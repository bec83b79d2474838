/*
 * Receives the start of a cover upload from the controller's uploader: on retry it puts the cover
 * file under the given object key, and on failure it logs and moves the queue to the next local
 * file.
 */
package net.evretro.draw.utils;

import app.OssUploader;
import net.evretro.hsj.model.JSModel;

public class CoverOssUploadCallback implements OssUploader.UploadCallback {
    public final CoverUploadTask task;

    public CoverOssUploadCallback(CoverUploadTask task) {
        this.task = task;
    }

    @Override
    public void onRetry(String objectKey, int status) {
        JSModel.UploadV2Model coverModel = CloudUploadController.getUploadModel(task.controller).getCoverModel();
        // The cover path is read from slot 0 of the task's holder at this moment, so it reflects
        // whatever was stored there after the task was built.
        CloudUploadController.getUploader(task.controller).putObject(task.coverPathHolder[0], objectKey, status, coverModel.getOssType(),
                new CoverOssUploadListener(this, objectKey));
    }

    @Override
    public void onFailure(String s) {
        CloudUploadController.invokeAppendLog(task.controller, s, true);
        CloudUploadController.invokeUploadNextLocalFile(task.controller);
    }
}
