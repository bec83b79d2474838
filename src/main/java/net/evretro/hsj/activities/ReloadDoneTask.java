/*
 * On the UI thread, hands the lists gathered by LoadDraftsTask to the adapter, then clears the
 * activity's loading flag and ends the refresh animation.
 */
package net.evretro.hsj.activities;

class ReloadDoneTask implements Runnable {
    final LoadDraftsTask task;
    ReloadDoneTask(LoadDraftsTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        if (task.activity.adapter != null && !task.activity.isFinishing()) {
            task.activity.adapter.updateData(task.drawInfos, task.folderModels, true);
            task.activity.adapter.notifyDataSetChanged();
        }
        task.activity.loading = false;
        task.activity.refreshLayout.finishRefresh();
    }
}
