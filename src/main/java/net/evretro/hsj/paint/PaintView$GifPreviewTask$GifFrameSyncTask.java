/*
 * Continues or ends the GIF preview loop after each frame delay. While the preview is playing it
 * queues the preview task again on the paint view. Once playback stops it switches layers to the
 * selected frame if that differs from the task's lastFrameId, and stops rescheduling.
 */
package net.evretro.hsj.paint;

public class PaintView$GifPreviewTask$GifFrameSyncTask implements Runnable {
    public final PaintView$GifPreviewTask gifPreviewTask;
    public final Runnable runnable;

    public PaintView$GifPreviewTask$GifFrameSyncTask(PaintView$GifPreviewTask gifPreviewTask, Runnable runnable) {
        this.gifPreviewTask = gifPreviewTask;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (!gifPreviewTask.paintView.mGifMakeData.isPlaying()) {
            // Preview stopped: restore the layers of the selected frame if it changed
            int selFrameId = gifPreviewTask.paintView.mGifMakeData.getSelectedFrameId();
            if (selFrameId != gifPreviewTask.lastFrameId) {
                gifPreviewTask.paintView.changeLayersInfoBySelFrameId(selFrameId);
            }
            return;
        }

        gifPreviewTask.paintView.queueEvent(runnable);
    }
}
