/*
 * Runs on the UI thread and saves the accumulated list without finishing, so the grid then
 * reloads.
 */
package net.evretro.hsj.album.view;

class UploadCompleteRunnable implements Runnable {
    final UploadCallback callback;

    UploadCompleteRunnable(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.task.activity.saveWorks(callback.works, false);
    }
}
