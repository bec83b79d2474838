/*
 * Draws one preview frame of the fill animation onto the view's canvas by passing the animation
 * task's rectangle, flags, current progress and origin to drawMirroredBrush.
 */
package net.evretro.hsj.paint;

import app.AppState2;

public class PaintView$FillPotAnimTask$FillPotRenderTask implements Runnable {
    public final PaintView$FillPotAnimTask fillPotAnimTask;

    public PaintView$FillPotAnimTask$FillPotRenderTask(PaintView$FillPotAnimTask fillPotAnimTask) {
        this.fillPotAnimTask = fillPotAnimTask;
    }

    @Override
    public void run() {
        // Progress is read live from the animation task, so a frame that runs after the final step
        // has pushed progress to 1 draws nothing.
        if (fillPotAnimTask.progress < 1.0F) {
            AppState2.finishGlPending();
            fillPotAnimTask.paintView.mCanvas.drawMirroredBrush(fillPotAnimTask.layerState.fillCanvas.getTarget(), fillPotAnimTask.rect, 1.0F, false, PaintView.BlitType.BLIT_TYPE_DIRECT, fillPotAnimTask.flagOne, fillPotAnimTask.flagTwo, fillPotAnimTask.flagThree, fillPotAnimTask.layerState.drawOption, true, fillPotAnimTask.progress, fillPotAnimTask.originX, fillPotAnimTask.originY);
        }

    }
}
