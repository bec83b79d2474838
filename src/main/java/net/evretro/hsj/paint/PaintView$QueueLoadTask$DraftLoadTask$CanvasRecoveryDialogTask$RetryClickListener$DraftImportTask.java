/*
 * Rebuilds a draft from the files found in its layer folder. It sizes the canvas with the recorded
 * width, height and rate, and replaces all four draw and brush builders with fresh ones. It adds
 * one layer per file, then saves manually with no cover and no layer rewrite. ImportCallback then
 * reloads the saved draft or closes the activity.
 */
package net.evretro.hsj.paint;

import java.io.File;

import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawModel;

public class PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask implements Runnable {
    public final PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener retryClickListener;

    public PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask(PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    @Override
    public void run() {
        retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.setDraftSize(retryClickListener.canvasRecoveryDialogTask.canvasWidth, retryClickListener.canvasRecoveryDialogTask.canvasHeight, retryClickListener.canvasRecoveryDialogTask.canvasRate, false);
        // Both draw-data builders are new and marked with setLossProcess(true), and both brush
        // builders start empty, so none of the earlier draw or brush data stays in memory.
        retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.mDrawInfo.setDrawDataBuilder(DrawModel.DrawData.newBuilder().setLossProcess(true));
        retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.mDrawInfo.setBrushDataBuilder(BrushModel.BrushData.newBuilder());
        retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.mDrawInfo.setAutoSaveDrawDataBuilder(DrawModel.DrawData.newBuilder().setLossProcess(true));
        retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.mDrawInfo.setAutoSaveBrushDataBuilder(BrushModel.BrushData.newBuilder());
        File[] layerFiles = retryClickListener.canvasRecoveryDialogTask.layerFiles;
        int count = layerFiles.length;

        // Rebuild one layer per file left in the layer folder
        for (int index = 0; index < count; ++index) {
            File file = layerFiles[index];
            String name = file.getName();
            PaintView view = retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView;
            // File names, which DraftSaveTask writes as layer ids, are passed to addLayer for the
            // local user on the selected frame. The order follows listFiles, which does not
            // guarantee any order.
            view.addLayer(view.MINE_KEY, view.mMineUserId, retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.mGifMakeData.getSelectedFrameId(), name, false);
        }

        // With autoSave and withCover both false, the save writes draw data and deletes the
        // auto-save data files but does not rewrite cover or layer files, so the existing layer
        // files stay in place.
        retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.saveDraft(new PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask$ImportCallback(this), false, false);
    }
}
