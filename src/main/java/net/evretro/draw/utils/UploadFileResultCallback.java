/*
 * Handles the server answer to the uploadFile request that CloudSaveTask sends for source type 2.
 * Every outcome clears the running flag and asks the controller to delete its temporary files
 * before anything else, then routes to the next brush, local file or draft by the task mode. A
 * status of 1 counts the item as done and adds a CloudFileModel with source 1 to the pending list,
 * taking the id and both URLs from the server data when present.
 */
package net.evretro.draw.utils;

import android.text.TextUtils;

import java.util.Date;

import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.cloud.UploadFileResult;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

public class UploadFileResultCallback implements ApiCallback<UploadFileResult> {
    public final CloudSaveTask task;
    public final String displayName;

    public UploadFileResultCallback(CloudSaveTask task, String displayName) {
        this.task = task;
        this.displayName = displayName;
    }

    @Override
    public void onFailure(ApiCall<UploadFileResult> call, Throwable throwable) {
        CloudUploadController.setRunning(task.controller, false);
        // Temporary files are removed even on a network failure, before the log entry and the next
        // upload.
        CloudUploadController.invokeDeleteTempFiles(task.controller);
        CloudUploadController.invokeAppendLog(task.controller, throwable.getMessage(), true);
        if (task.mode == 1) {
            CloudUploadController.invokeUploadNextBrush(task.controller);
        } else if (task.mode == 2) {
            CloudUploadController.invokeUploadNextLocalFile(task.controller);
        } else {
            CloudUploadController.invokeUploadNextDraft(task.controller);
        }
    }

    @Override
    public void onResponse(ApiCall<UploadFileResult> call, Response2<UploadFileResult> response) {
        CloudUploadController.setRunning(task.controller, false);
        CloudUploadController.invokeDeleteTempFiles(task.controller);
        UploadFileResult body = response.body();
        // Any other outcome adds no model; a non-1 status logs its message only when that message
        // is non-empty.
        if (body != null && body.getStatus() == 1) {
            CloudUploadController.incrementDoneCount(task.controller);
            CloudFileModel fileModel = new CloudFileModel();
            fileModel.setFileUrl(task.fileUrl);
            fileModel.setFileSize(task.fileSize);
            fileModel.setFileName(displayName);
            fileModel.setFileId(0);
            fileModel.setFolderId(CloudUploadController.getBatchType(task.controller));
            fileModel.setCoverUrl(task.coverUrl);
            fileModel.setMd5(task.md5);
            fileModel.setCoverWidth(task.coverWidth);
            fileModel.setCoverHeight(task.coverHeight);
            fileModel.setExtParam(task.extParam);
            fileModel.setSource(1);
            fileModel.setCreateTime(CloudUploadController.getDateFormat(task.controller).format(new Date()));
            // The server's id, file URL and cover URL replace the values copied from the task; if
            // a getter throws, the exception is printed, the model keeps what was set up to that
            // point, and it is still added.
            if (response.body() != null && response.body().getData() != null) {
                UploadFileResult.UploadFileModel data = response.body().getData();
                try {
                    fileModel.setId(data.getId());
                    fileModel.setFileUrl(data.getFileUrl());
                    fileModel.setCoverUrl(data.getCoverUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CloudUploadController.getPendingFiles(task.controller).add(fileModel);
        } else if (body != null && body.getStatus() != 1 && !TextUtils.isEmpty(body.getMsg())) {
            CloudUploadController.invokeAppendLog(task.controller, body.getMsg(), true);
        }

        // The next item starts whether or not this one was saved.
        if (task.mode == 1) {
            CloudUploadController.invokeUploadNextBrush(task.controller);
        } else if (task.mode == 2) {
            CloudUploadController.invokeUploadNextLocalFile(task.controller);
        } else {
            CloudUploadController.invokeUploadNextDraft(task.controller);
        }

        // Checked only after the next upload was requested; a set failed flag is cleared and any
        // listener receives the category, batch type and pending list.
        if (CloudUploadController.isFailed(task.controller)) {
            CloudUploadController.setFailed(task.controller, false);
            if (CloudUploadController.getCallback(task.controller) != null) {
                CloudUploadController.getCallback(task.controller).onFilesLoaded(CloudUploadController.getCategory(task.controller), CloudUploadController.getBatchType(task.controller), CloudUploadController.getPendingFiles(task.controller));
            }
        }
    }
}
