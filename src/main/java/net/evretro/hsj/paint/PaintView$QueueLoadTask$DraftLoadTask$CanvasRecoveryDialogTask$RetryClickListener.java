/*
 * Handles the positive button of the canvas-recovery dialog by queueing a DraftImportTask on the
 * paint view, which rebuilds the draft from the dialog task's canvas size and layer files.
 */
package net.evretro.hsj.paint;

import android.view.View;

public class PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener implements View.OnClickListener {
    public final PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask canvasRecoveryDialogTask;

    public PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener(PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask canvasRecoveryDialogTask) {
        this.canvasRecoveryDialogTask = canvasRecoveryDialogTask;
    }

    @Override
    public void onClick(View view) {
        canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.queueEvent(new PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask(this));
    }
}
