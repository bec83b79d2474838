/*
 * Shows one GIF preview frame per run and schedules the next. It takes frames in order through the
 * view's shared index, makes the frame current and selected, notifies the listener and requests a
 * full render. The next step is posted on mGifPreviewHandler after frameIntervalMs through a sync
 * task that decides whether to continue. An invalid GL context ends the loop.
 */
package net.evretro.hsj.paint;

import java.util.List;

import net.evretro.hsj.paint.model.DrawModel;

public class PaintView$GifPreviewTask implements Runnable {
    public final PaintView paintView;
    public final List frames;
    public final int lastFrameId;
    public final long frameIntervalMs;

    public PaintView$GifPreviewTask(PaintView paintView, List frames, int lastFrameId, long frameIntervalMs) {
        this.paintView = paintView;
        this.frames = frames;
        this.lastFrameId = lastFrameId;
        this.frameIntervalMs = frameIntervalMs;
    }

    @Override
    public void run() {
        if (paintView.checkGLContextValid()) {
            if (paintView.mGifPreviewFrameIndex >= frames.size()) {
                paintView.mGifPreviewFrameIndex = 0;
            }

            // Example: with 3 frames and the index left at 3, the index wraps to 0, frame 0 is
            // shown and the index becomes 1.
            paintView.mPaintParams.currentGifFrame = (DrawModel.GifFrameData.Builder)frames.get(paintView.mGifPreviewFrameIndex++);
            paintView.mGifMakeData.setSelectedFrameId(paintView.mPaintParams.currentGifFrame.getId());
            if (paintView.paintEventListener != null) {
                paintView.paintEventListener.onGifFrameChanged();
            }

            paintView.requestRender(null, -1);
            paintView.mGifPreviewHandler.postDelayed(new PaintView$GifPreviewTask$GifFrameSyncTask(this, this), frameIntervalMs);
        }

    }
}
