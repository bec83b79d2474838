/*
 * Runs on the UI thread after a successful upload and, once uploadedCount equals the batch size,
 * submits the collected works without closing the screen.
 */
package net.evretro.hsj.album.view;

class UploadDoneRunnable implements Runnable {
    final ImageUploadCallback callback;

    UploadDoneRunnable(ImageUploadCallback callback) {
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
