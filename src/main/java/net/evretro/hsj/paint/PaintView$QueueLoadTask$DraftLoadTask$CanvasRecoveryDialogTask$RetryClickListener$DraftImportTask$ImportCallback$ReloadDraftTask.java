/*
 * Reloads a draft after its rebuilt canvas has been saved. It clears the flag through
 * setFixDraft(false), resets the view's resources for the current load mode and calls loadDraft
 * again, reaching the paint view through the chain of enclosing task objects.
 */
package net.evretro.hsj.paint;

public class PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask$ImportCallback$ReloadDraftTask implements Runnable {
    public final PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask$ImportCallback importCallback;

    public PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask$ImportCallback$ReloadDraftTask(PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask$RetryClickListener$DraftImportTask$ImportCallback importCallback) {
        this.importCallback = importCallback;
    }

    @Override
    public void run() {
        // With this flag off, DraftLoadTask reads the rate type from getCanvasRateType instead of
        // getInitRateType.
        importCallback.draftImportTask.retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.paintVariables.setFixDraft(false);
        importCallback.draftImportTask.retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.resetResource(importCallback.draftImportTask.retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.paintVariables.getLoadMode());
        importCallback.draftImportTask.retryClickListener.canvasRecoveryDialogTask.draftLoadTask.queueLoadTask.paintView.loadDraft();
    }
}
