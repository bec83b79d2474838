/*
 * Runnable that, run on the UI thread, closes the loading dialog of the activity held by the
 * callback.
 */
package net.evretro.hsj.im.ui;

class DismissLoadingTask implements Runnable {
    final DraftImportCallback callback;

    DismissLoadingTask(DraftImportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.context.dismissBaseLoadingDialog();
    }
}
