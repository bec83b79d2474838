/*
 * Reloads the draft after a retry from DraftLoadCallback. It clears the isFixDraft flag, resets
 * resources for the current load mode and calls loadDraft.
 */
package net.evretro.hsj.paint;

/**
 * 重新加载草稿的任务
 */
class ReloadDraftTask implements Runnable {
    final DraftLoadCallback draftLoadCallback;

    ReloadDraftTask(DraftLoadCallback draftLoadCallback) {
        this.draftLoadCallback = draftLoadCallback;
    }

    @Override
    public void run() {
        // The flag is cleared first, so if LoadDraftTask runs again it takes the current canvas
        // rate type instead of the initial one.
        draftLoadCallback.importLayersTask.clickQueueListener.confirmDialogTask.loadDraftTask
                .queueLoadTask.paintView.paintVariables.setFixDraft(false);
        draftLoadCallback.importLayersTask.clickQueueListener.confirmDialogTask.loadDraftTask
                .queueLoadTask.paintView.resetResource(draftLoadCallback.importLayersTask.clickQueueListener
                        .confirmDialogTask.loadDraftTask.queueLoadTask.paintView.paintVariables.getLoadMode());
        draftLoadCallback.importLayersTask.clickQueueListener.confirmDialogTask.loadDraftTask
                .queueLoadTask.paintView.loadDraft();
    }
}
