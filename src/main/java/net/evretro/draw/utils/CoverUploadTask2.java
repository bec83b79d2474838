/*
 * Starts uploading a brush cover. If the controller is still active, it asks the uploader for a
 * token using the cover model from the controller's upload model. It passes a CoverTokenCallback
 * that carries this task's fields to the later steps.
 */
package net.evretro.draw.utils;

import net.evretro.hsj.model.JSModel;

public class CoverUploadTask2 implements Runnable {
    public final CloudUploadController controller;
    public final String coverPath;
    public final String brushId;
    public final long fileSize;
    /**
     * kind, index and extra are not used in this class; CoverUploadResultCallback forwards them
     * untouched to the brush-file upload.
     */
    public final int kind;
    public final int index;
    public final String extra;

    public CoverUploadTask2(CloudUploadController controller, String coverPath, String brushId, long fileSize, int kind, int index, String extra) {
        this.controller = controller;
        this.coverPath = coverPath;
        this.brushId = brushId;
        this.fileSize = fileSize;
        this.kind = kind;
        this.index = index;
        this.extra = extra;
    }

    @Override
    public void run() {
        // An inactive controller ends the chain here, and no next-brush call is made.
        if (!CloudUploadController.isActive(controller)) return;
        JSModel.UploadV2Model coverModel = CloudUploadController.getUploadModel(controller).getCoverModel();
        CloudUploadController.getUploader(controller).uploadV2Default(coverModel, false, new CoverTokenCallback(this, coverModel));
    }
}
