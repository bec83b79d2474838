/*
 * Listener for the save that writes a rebuilt draft. On success it queues a ReloadDraftTask on the
 * paint view so the saved draft is loaded again. On failure it shows an error toast with the code
 * appended and closes the activity. onComplete, which the save also sends, is ignored.
 */
package net.evretro.hsj.paint;

import net.evretro.draw.utils.ToastHelper;

import net.evretro.draw.utils.ResourceHelper;

public class PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask$ImportCallback implements PaintView.DraftListener {
    public final PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask draftImportTask;

    public PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask$ImportCallback(PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask draftImportTask) {
        this.draftImportTask = draftImportTask;
    }

    @Override
    public void onSuccess() {
        draftImportTask.retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.queueEvent(new PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask$ImportCallback$ReloadDraftTask(this));
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailed(int code) {
        // The code is the one DraftSaveTask reports, for example 199 for an exception or 0 for an
        // invalid GL context.
        ToastHelper.show(ResourceHelper.getString(2131822716) + code, ToastHelper.ToastType.TOAST_TYPE_ERROR);
        draftImportTask.retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.finishActivity();
    }
}
