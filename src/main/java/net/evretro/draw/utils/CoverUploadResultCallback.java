/*
 * Receives the result of putting the cover image into object storage. Either way the local cover
 * file is deleted. On success, the object key and the task's brush id, size, kind, index and extra
 * go to the brush-file upload. On failure, the message is logged with the flag true and the chain
 * skips to the next brush.
 */
package net.evretro.draw.utils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.OssUploader;
import file.FileUtils2;

public class CoverUploadResultCallback implements OssUploader.ProgressCallback {
    public final CoverTokenCallback tokenCallback;
    public final String objectKey;

    public CoverUploadResultCallback(CoverTokenCallback tokenCallback, String objectKey) {
        this.tokenCallback = tokenCallback;
        this.objectKey = objectKey;
    }

    @Override
    public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
    }

    @Override
    public void onFailure(String str) {
        CloudUploadController.invokeAppendLog(tokenCallback.task.controller, str, true);
        try {
            FileUtils2.deleteFile(tokenCallback.task.coverPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CloudUploadController.invokeUploadNextBrush(tokenCallback.task.controller);
    }

    @Override
    public void onSuccess(String str) {
        try {
            // The temporary cover is removed before continuing, whatever the next step does.
            FileUtils2.deleteFile(tokenCallback.task.coverPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CoverUploadTask2 task = tokenCallback.task;
        CloudUploadController.invokeUploadBrushFile(task.controller, objectKey, task.brushId, task.fileSize, task.kind, task.index, task.extra);
    }
}
