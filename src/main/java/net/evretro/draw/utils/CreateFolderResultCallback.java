/*
 * Handles the server answer to the uploadProduct request that CloudSaveTask sends for source types
 * other than 2. Both outcomes clear the controller's running flag and then start the next brush,
 * local file or draft by the task mode. A status of 1 counts the item as done and appends a
 * CloudFileModel built from the task fields to the controller's pending list; other statuses only
 * log a non-empty server message.
 */
package net.evretro.draw.utils;

import android.text.TextUtils;

import java.util.Date;

import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.result.cloud.CreateFolderResult;

import http.ApiCall;
import http.ApiCallback;
import http.Response2;

public class CreateFolderResultCallback implements ApiCallback<CreateFolderResult> {
    public final CloudSaveTask task;
    public final String displayName;

    public CreateFolderResultCallback(CloudSaveTask task, String displayName) {
        this.task = task;
        this.displayName = displayName;
    }

    @Override
    public void onFailure(ApiCall<CreateFolderResult> call, Throwable throwable) {
        CloudUploadController.setRunning(task.controller, false);
        CloudUploadController.invokeAppendLog(task.controller, throwable.getMessage(), true);
        // Mode 1 continues with brushes, 2 with local files and any other value with drafts; the
        // same split is used after a response.
        if (task.mode == 1) {
            CloudUploadController.invokeUploadNextBrush(task.controller);
        } else if (task.mode == 2) {
            CloudUploadController.invokeUploadNextLocalFile(task.controller);
        } else {
            CloudUploadController.invokeUploadNextDraft(task.controller);
        }
    }

    @Override
    public void onResponse(ApiCall<CreateFolderResult> call, Response2<CreateFolderResult> response) {
        CloudUploadController.setRunning(task.controller, false);
        CreateFolderResult body = response.body();
        // A null body, or a non-1 status with an empty message, adds nothing and logs nothing, but
        // the queue still advances below.
        if (body != null && body.getStatus() == 1) {
            CloudUploadController.incrementDoneCount(task.controller);
            CloudFileModel fileModel = new CloudFileModel();
            fileModel.setFileUrl(task.fileUrl);
            fileModel.setFileSize(task.fileSize);
            fileModel.setFileName(displayName);
            // This 0 is replaced a few lines below by the id the server returns in the body's
            // data.
            fileModel.setFileId(0);
            fileModel.setFolderId(CloudUploadController.getBatchType(task.controller));
            fileModel.setCoverUrl(task.coverUrl);
            fileModel.setMd5(task.md5);
            fileModel.setCoverWidth(task.coverWidth);
            fileModel.setCoverHeight(task.coverHeight);
            fileModel.setExtParam(task.extParam);
            // Source 2 marks records made through this path; UploadFileResultCallback uses 1.
            fileModel.setSource(2);
            fileModel.setCreateTime(CloudUploadController.getDateFormat(task.controller).format(new Date()));
            // Only categories 1 and 3 set a product id, from the brush id or the draft folder
            // name; other categories leave it unset.
            if (CloudUploadController.getCategory(task.controller) == 1) {
                fileModel.setProductId(CloudUploadController.getBrushId(task.controller));
            } else if (CloudUploadController.getCategory(task.controller) == 3) {
                fileModel.setProductId(CloudUploadController.getDraftFolderName(task.controller));
            }
            fileModel.setFileId(response.body() != null ? response.body().getData() : 0);
            CloudUploadController.getPendingFiles(task.controller).add(fileModel);
        } else if (body != null && body.getStatus() != 1 && !TextUtils.isEmpty(body.getMsg())) {
            CloudUploadController.invokeAppendLog(task.controller, body.getMsg(), true);
        }

        if (task.mode == 1) {
            CloudUploadController.invokeUploadNextBrush(task.controller);
        } else if (task.mode == 2) {
            CloudUploadController.invokeUploadNextLocalFile(task.controller);
        } else {
            CloudUploadController.invokeUploadNextDraft(task.controller);
        }

        // Runs after the next upload has been requested; when the controller's failed flag is set
        // it is cleared, and any registered listener receives the category, batch type and the
        // whole pending list.
        if (CloudUploadController.isFailed(task.controller)) {
            CloudUploadController.setFailed(task.controller, false);
            if (CloudUploadController.getCallback(task.controller) != null) {
                CloudUploadController.getCallback(task.controller).onFilesLoaded(CloudUploadController.getCategory(task.controller), CloudUploadController.getBatchType(task.controller), CloudUploadController.getPendingFiles(task.controller));
            }
        }
    }
}
