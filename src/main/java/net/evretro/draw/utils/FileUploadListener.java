/*
 * Finishes the put of one draft file: progress is ignored, success hands the object key with the
 * task's name, size and extra parameter to the controller's draft-file step, and failure logs and
 * moves to the next draft.
 */
package net.evretro.draw.utils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.OssUploader;

public class FileUploadListener implements OssUploader.ProgressCallback {
    public final FileUploadTask task;
    public final String objectKey;

    public FileUploadListener(FileUploadTask task, String objectKey) {
        this.task = task;
        this.objectKey = objectKey;
    }

    @Override
    public void onProgress2(final PutObjectRequest request, long currentSize, long totalSize) {
    }

    @Override
    public void onSuccess(String path) {
        CloudUploadController.invokeUploadDraftFile(task.controller, objectKey, task.fileName, task.size, task.extParam);
    }

    @Override
    public void onFailure(String error) {
        CloudUploadController.invokeAppendLog(task.controller, error, true);
        CloudUploadController.invokeUploadNextDraft(task.controller);
    }
}
