/*
 * Records an already uploaded file with the cloud service once its storage URLs, checksum and
 * cover size are known. Running the task picks a display name, marks the controller as running and
 * sends one of two API requests, chosen by the controller's source type. The enqueued callback
 * gets the same display name, later clears the running flag and starts the next item.
 */
package net.evretro.draw.utils;

import android.text.TextUtils;

import app.AppState2;
import app.api.CloudApi;
import app.draft.db.ApiManager;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.R;

/**
 * Each field is fixed at construction and read again by the result callbacks, which copy them into
 * the saved file model.
 */
public class CloudSaveTask implements Runnable {

    public final CloudUploadController controller;
    public final String fileName;
    public final int mode;
    public final String md5;
    public final long fileSize;
    public final String fileUrl;
    public final String coverUrl;
    public final int coverWidth;
    public final int coverHeight;
    public final String extParam;

    public CloudSaveTask(CloudUploadController controller, String fileName, int mode, String md5, long fileSize, String fileUrl, String coverUrl, int coverWidth, int coverHeight, String extParam) {
        this.controller = controller;
        this.fileName = fileName;
        this.mode = mode;
        this.md5 = md5;
        this.fileSize = fileSize;
        this.fileUrl = fileUrl;
        this.coverUrl = coverUrl;
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        this.extParam = extParam;
    }

    @Override
    public void run() {
        String displayName;
        CloudApi cloudApi;
        // Fall back to a default name depending on the upload category
        if (!TextUtils.isEmpty(fileName)) {
            displayName = fileName;
        } else if (CloudUploadController.getCategory(controller) == 1) {
            displayName = ResourceHelper.getString(R.string.mine_upload_sub_brush_name);
        } else if (CloudUploadController.getCategory(controller) == 2) {
            displayName = ResourceHelper.getString(R.string.dialog_animat_new_name);
        } else {
            displayName = ResourceHelper.getString(R.string.mine_upload_list_item_name);
        }

        // Source type 2 sends the controller's batch type and is answered through
        // UploadFileResultCallback; every other source type calls uploadProduct with 0 in that
        // slot and is answered through CreateFolderResultCallback.
        if (CloudUploadController.getSourceType(controller) == 2) {
            // The running flag is set before the request is enqueued; both callbacks clear it
            // first, on success and on failure.
            CloudUploadController.setRunning(controller, true);
            cloudApi = ApiManager.getInstance().createDefaultService(CloudApi.class);
            cloudApi.uploadFile(
                    AppState2.currentUser.getId(),
                    mode,
                    CloudUploadController.getBatchType(controller),
                    md5,
                    displayName,
                    fileSize,
                    fileUrl,
                    coverUrl,
                    coverWidth,
                    coverHeight,
                    extParam
            ).enqueue(new UploadFileResultCallback(this, displayName));
        } else {
            CloudUploadController.setRunning(controller, true);
            cloudApi = ApiManager.getInstance().createDefaultService(CloudApi.class);
            cloudApi.uploadProduct(
                    AppState2.currentUser.getId(),
                    mode,
                    0,
                    md5,
                    displayName,
                    fileSize,
                    fileUrl,
                    coverUrl,
                    coverWidth,
                    coverHeight,
                    extParam
            ).enqueue(new CreateFolderResultCallback(this, displayName));
        }
    }

}
