/*
 * Steps a fill animation. Each run advances progress by 0.05, installs a render task that draws
 * the current frame onto the view canvas, and reposts itself until progress reaches 1. The final
 * run draws the fill into the layer's native layer at full progress, clears both the fill canvas
 * and the view canvas, re-enables touch and may hide the loading view. Every run requests a render
 * of the fill rectangle.
 */
package net.evretro.hsj.paint;

import android.graphics.Rect;

import layer.PaintLayer;

public class PaintView$FillPotAnimTask implements Runnable {
    public long startTimeMs;
    public final PaintView paintView;
    public final PaintView.LayerState layerState;
    public final Rect rect;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final int originX;
    public final int originY;
    public final PaintLayer layer;
    public final boolean hideLoading;
    public final int renderFlag;
    public final float fillStep;
    public final long frameDelayMs;
    public float progress;
    public float frameCount;

    public PaintView$FillPotAnimTask(PaintView paintView, PaintView.LayerState layerState, Rect rect, boolean flagOne, boolean flagTwo, boolean flagThree, int originX, int originY, PaintLayer layer, boolean hideLoading, int renderFlag) {
        this.paintView = paintView;
        this.layerState = layerState;
        this.rect = rect;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.originX = originX;
        this.originY = originY;
        this.layer = layer;
        this.hideLoading = hideLoading;
        this.renderFlag = renderFlag;
        this.fillStep = 0.05F;
        this.frameDelayMs = 15L;
        // Starting at 0.05 and adding 0.05 per run, progress reaches 1 after about 19 runs; with
        // 15 ms spacing the animation lasts roughly 285 ms.
        this.progress = 0.05F;
        this.frameCount = 0.0F;
    }

    @Override
    public void run() {
        // The start time is taken on the first run only, and each later delay is measured from it.
        if (frameCount == 0.0F) {
            startTimeMs = System.currentTimeMillis();
        }

        paintView.mDragColorFillPotRunnable = new PaintView$FillPotAnimTask$FillPotRenderTask(this);
        frameCount += 1.0F;
        this.progress += 0.05F;
        // Example: on the third run frameCount is 3, so the target time is 45 ms after the start.
        // If 40 ms have passed the next run waits 5 ms; if 50 ms have passed it is posted with no
        // delay.
        if (this.progress < 1.0F) {
            // Schedule the next frame about 15 ms after the previous one, catching up if late
            paintView.longHandler.postDelayed(new PaintView$FillPotAnimTask$FillPotQueuedRunnable(this, this), (long)Math.max(0.0F, frameCount * 15.0F - (System.currentTimeMillis() - startTimeMs)));
        } else {
            // The finished fill goes into the layer itself rather than the preview canvas, with
            // progress 1.
            layer.getNativeLayer().drawMirroredBrush(layerState.fillCanvas.getTarget(), rect, 1.0F, true, PaintView.BlitType.BLIT_TYPE_DIRECT, flagOne, flagTwo, flagThree, layerState.drawOption, false, 1.0F, originX, originY);
            paintView.mPlayFillPotAnim = false;
            paintView.mCanTouchCanvas = true;
            paintView.mDragColorFillPotRunnable = null;
            layerState.fillCanvas.clearAll();
            paintView.mCanvas.clearAll();
            if (hideLoading) {
                paintView.showPaintLoadingView(false);
            }
        }

        paintView.requestRender(rect, renderFlag);
    }
}
