/*
 * Decides whether a GIF preview loop goes on. While previewing, it queues the task again. Once
 * previewing has stopped, it switches layer info to the selected frame if that differs from the
 * task's frameId.
 */
package net.evretro.hsj.paint;

class GifPreviewRunnable implements Runnable {
    final GifPreviewTask gifPreviewTask;
    final Runnable runnable;

    GifPreviewRunnable(GifPreviewTask gifPreviewTask, Runnable runnable) {
        this.gifPreviewTask = gifPreviewTask;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (!gifPreviewTask.paintView.mGifMakeData.isPreviewing()) {
            int startFrameId = gifPreviewTask.paintView.mGifMakeData.getSelectedFrameId();
            if (startFrameId != gifPreviewTask.frameId) {
                gifPreviewTask.paintView.changeLayersInfoBySelFrameId(startFrameId);
            }
        } else {
            gifPreviewTask.paintView.queueEvent(runnable);
        }
    }
}
