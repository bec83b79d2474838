/*
 * Animates a fill-pot fill by running repeatedly, raising progress by 0.05 each run and
 * rescheduling itself through longHandler and DelayedQueueTask at about 15 ms per tick. Each run
 * installs a FillPotDrawTask that previews the fill at the current progress. Once progress reaches
 * 1.0, the fill is blitted into the layer, the animation flags are cleared and the fill source is
 * released.
 */
package net.evretro.hsj.paint;

import android.graphics.Rect;

import layer.PaintLayer;

/**
 * 填色动画任务
 */
class FillPotAnimTask implements Runnable {

    /**
     * Set on the first run only, while ticks is still 0; every later delay is measured against it.
     */
    private long startTimeMillis;
    final PaintView paintView;
    final PaintView.FillTarget fillTarget;
    final Rect dirtyRect;
    final boolean firstFlag;
    final boolean secondFlag;
    final boolean thirdFlag;
    final int offsetX;
    final int offsetY;
    final PaintLayer layer;
    final boolean showLoadingView;
    final int renderFlags;
    /**
     * Starts at 0.05 and is raised before it is tested, so the first preview uses 0.10 and about
     * 19 runs pass before the final blit.
     */
    float progress;
    float ticks;

    FillPotAnimTask(PaintView paintView, PaintView.FillTarget fillTarget, Rect dirtyRect, boolean firstFlag, boolean secondFlag, boolean thirdFlag, int offsetX, int offsetY, PaintLayer layer, boolean showLoadingView, int renderFlags) {
        this.paintView = paintView;
        this.fillTarget = fillTarget;
        this.dirtyRect = dirtyRect;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.layer = layer;
        this.showLoadingView = showLoadingView;
        this.renderFlags = renderFlags;
        this.progress = 0.05f;
        this.ticks = 0;
    }


    @Override
    public void run() {
        if (ticks == 0) {
            startTimeMillis = System.currentTimeMillis();
        }
        paintView.mDragColorFillPotRunnable = new FillPotDrawTask(this);
        ticks += 1;
        progress += 0.05f;
        if (progress < 1.0f) {
            // The delay aims tick n at start plus 15n ms, so a late run shortens the next wait. At
            // ticks 3 with 40 ms elapsed the wait is 5 ms, and a negative result becomes 0.
            paintView.longHandler.postDelayed(
                    new DelayedQueueTask(this, this),
                    (long) Math.max(0, ticks * 15 - (System.currentTimeMillis() - startTimeMillis))
            );
        } else {
            layer.getCanvas().blitSlot(fillTarget.fillSource.getSlot(), dirtyRect, 1.f, true,
                    PaintView.BlitType.NORMAL,
                    firstFlag, secondFlag, thirdFlag,
                    fillTarget.blendMode, false, 1.0f, offsetX, offsetY);
            paintView.mPlayFillPotAnim = false;
            paintView.mCanTouchCanvas = true;
            paintView.mDragColorFillPotRunnable = null;
            fillTarget.fillSource.release();
            paintView.mCanvas.finishBlit();
            if (showLoadingView) {
                paintView.showPaintLoadingView(false);
            }
        }
        paintView.requestRender(dirtyRect, renderFlags);
    }
}
