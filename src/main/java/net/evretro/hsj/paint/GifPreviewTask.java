/*
 * Plays a GIF preview by showing one frame per run and rescheduling itself. It advances the shared
 * mGifPreviewFrameIndex, makes that frame current and selected, notifies the listener and renders.
 * It then posts a GifPreviewRunnable after delayMillis, and the loop stops when the GL context is
 * invalid or previewing ends.
 */
package net.evretro.hsj.paint;

import java.util.List;

import net.evretro.hsj.paint.model.DrawModel;

/**
 * GIF循环预览任务
 */
class GifPreviewTask implements Runnable {

    final PaintView paintView;
    final List frames;
    final int frameId;
    final long delayMillis;


    GifPreviewTask(PaintView paintView, List frames, int frameId, long delayMillis) {
        this.paintView = paintView;
        this.frames = frames;
        this.frameId = frameId;
        this.delayMillis = delayMillis;
    }


    @Override
    public void run() {
        if (!paintView.checkGLContextValid()) {
            return;
        }
        // frames must be non-empty, because frames.get(0) is read after the wrap. With 3 frames
        // the index runs 0, 1, 2, 0.
        if (paintView.mGifPreviewFrameIndex >= frames.size()) {
            paintView.mGifPreviewFrameIndex = 0;
        }
        paintView.mPaintParams.currentFrame =
                (DrawModel.GifFrameData.Builder) frames.get(paintView.mGifPreviewFrameIndex++);
        paintView.mGifMakeData.setSelectedFrameId(paintView.mPaintParams.currentFrame.getId());
        if (paintView.paintEventListener != null) {
            paintView.paintEventListener.onGifFrameChanged();
        }
        paintView.requestRender(null, -1);
        paintView.mGifPreviewHandler.postDelayed(
                new GifPreviewRunnable(this, this), delayMillis);
    }
}
