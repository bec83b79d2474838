/*
 * Receives the upload start for one draft file; on retry it puts the file at filePath under the
 * given key with the model's storage type, and on failure it logs and skips to the next draft.
 */
package net.evretro.draw.utils;

import app.OssUploader;
import net.evretro.hsj.model.JSModel;

public class FileUploadTask implements OssUploader.UploadCallback {

    public final CloudUploadController controller;
    public final String filePath;
    public final JSModel.UploadV2Model model;
    public final String fileName;
    public final long size;
    public final String extParam;

    public FileUploadTask(CloudUploadController controller, String filePath, JSModel.UploadV2Model model, String fileName, long size, String extParam) {
        this.controller = controller;
        this.filePath = filePath;
        this.model = model;
        this.fileName = fileName;
        this.size = size;
        this.extParam = extParam;
    }

    @Override
    public void onRetry(String objectKey, int status) {
        // A new listener is made per call and keeps this key, which is what the draft-file step
        // later receives on success.
        CloudUploadController.getUploader(controller).putObject(filePath, objectKey, status, model.getOssType(),
                new FileUploadListener(this, objectKey));
    }

    @Override
    public void onFailure(String s) {
        CloudUploadController.invokeAppendLog(controller, s, true);
        CloudUploadController.invokeUploadNextDraft(controller);
    }
}
