/*
 * Runs on the UI thread after a failed upload and, when that failure is the batch's last report,
 * submits whatever works succeeded, without closing the screen.
 */
package net.evretro.hsj.album.view;

class UploadFailedRunnable implements Runnable {
    final ImageUploadCallback callback;

    UploadFailedRunnable(ImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.task.activity.uploadedCount == callback.task.images.size()) {
            LocalImageImportTask task = callback.task;
            task.activity.addWorksToAlbum(task.works, false);
        }
    }
}
