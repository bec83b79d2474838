/*
 * Holds what a draft rebuild needs: the recorded canvas width, height and rate type, plus the
 * files in the layer folder. When run it shows a dialog that cannot be cancelled or dismissed by
 * touching outside. Its positive button starts the rebuild through RetryClickListener.
 */
package net.evretro.hsj.paint;

import java.io.File;

import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.paint.model.DrawModel;

public class PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask implements Runnable {
    public final PaintView$QueueLoadTask$DraftLoadTask draftLoadTask;
    public final int canvasWidth;
    public final int canvasHeight;
    public final DrawModel.DrawData.CanvasRateType canvasRate;
    /**
     * Non-null and non-empty, since DraftLoadTask checks both before creating this task.
     */
    public final File[] layerFiles;

    public PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask(PaintView$QueueLoadTask$DraftLoadTask draftLoadTask, int canvasWidth, int canvasHeight, DrawModel.DrawData.CanvasRateType canvasRate, File[] layerFiles) {
        this.draftLoadTask = draftLoadTask;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.canvasRate = canvasRate;
        this.layerFiles = layerFiles;
    }

    @Override
    public void run() {
        (new CommonDialog.Builder(draftLoadTask.queueLoadTask.paintView.getContext())).setTitle(2131821684).setMessage(2131821223).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(2131823272, new PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener(this)).create().show();
    }
}
