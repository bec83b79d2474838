/*
 * Rebuilds a draft from its layer files after the user confirms the dialog. It resizes the canvas
 * to the stored size, replaces the draw and brush data with empty builders, adds one layer per
 * file to the selected frame, then saves the draft and reports through DraftLoadCallback.
 */
package net.evretro.hsj.paint;

import java.io.File;

import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawModel;

/**
 * 导入草稿数据任务
 */
class ImportLayersTask implements Runnable {
    final ClickQueueListener clickQueueListener;

    ImportLayersTask(ClickQueueListener clickQueueListener) {
        this.clickQueueListener = clickQueueListener;
    }

    @Override
    public void run() {
        clickQueueListener.confirmDialogTask.loadDraftTask.queueLoadTask.paintView.setDraftSize(clickQueueListener.confirmDialogTask.canvasWidth, clickQueueListener.confirmDialogTask.canvasHeight, clickQueueListener.confirmDialogTask.canvasRateType, false);
        // Both the main and the auto-save draw data builders are replaced with new ones marked
        // setLossProcess(true), and both brush builders start empty.
        clickQueueListener.confirmDialogTask.loadDraftTask.queueLoadTask.paintView.mDrawInfo.setDrawDataBuilder(DrawModel.DrawData.newBuilder().setLossProcess(true));
        clickQueueListener.confirmDialogTask.loadDraftTask.queueLoadTask.paintView.mDrawInfo.setBrushDataBuilder(BrushModel.BrushData.newBuilder());
        clickQueueListener.confirmDialogTask.loadDraftTask.queueLoadTask.paintView.mDrawInfo.setAutoSaveDrawDataBuilder(DrawModel.DrawData.newBuilder().setLossProcess(true));
        clickQueueListener.confirmDialogTask.loadDraftTask.queueLoadTask.paintView.mDrawInfo.setAutoSaveBrushDataBuilder(BrushModel.BrushData.newBuilder());

        // Layers follow the array order from listFiles, which is not sorted, and each file name is
        // used unchanged as the layer id.
        for (File file : clickQueueListener.confirmDialogTask.layerFiles) {
            String fileName = file.getName();
            String layerId = fileName;
            clickQueueListener.confirmDialogTask.loadDraftTask.queueLoadTask.paintView.addLayer(clickQueueListener.confirmDialogTask.loadDraftTask.queueLoadTask.paintView.MINE_KEY,
                    clickQueueListener.confirmDialogTask.loadDraftTask.queueLoadTask.paintView.mMineUserId, clickQueueListener.confirmDialogTask.loadDraftTask.queueLoadTask.paintView.mGifMakeData.getSelectedFrameId(), layerId, false);
        }

        //导入完后保存草稿
        clickQueueListener.confirmDialogTask.loadDraftTask.queueLoadTask.paintView.saveDraft(new DraftLoadCallback(this),
                false, false);
    }
}
