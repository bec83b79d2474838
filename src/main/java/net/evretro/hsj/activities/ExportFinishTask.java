/*
 * Ends an export by clearing the activity's exporting flag and then dismissing its export progress
 * dialog.
 */
package net.evretro.hsj.activities;

public class ExportFinishTask implements Runnable {
    public final ExportCallback callback;

    public ExportFinishTask(ExportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ReplayActivity.setExporting(callback.activity, false);
        ReplayActivity.dismissExportDialogFor(callback.activity);
    }
}
