/*
 * Previews a running fill-pot animation on the view canvas. FillPotAnimTask stores a new instance
 * in mDragColorFillPotRunnable each step, and run blits the fill slot at that task's current
 * progress. It draws nothing once progress reaches 1.0, when the final blit goes to the layer
 * instead.
 */
package net.evretro.hsj.paint;

class FillPotDrawTask implements Runnable {
    final FillPotAnimTask fillPotAnimTask;

    FillPotDrawTask(FillPotAnimTask fillPotAnimTask) {
        this.fillPotAnimTask = fillPotAnimTask;
    }

    @Override
    public void run() {
        if (fillPotAnimTask.progress < 1.0f) {
            fillPotAnimTask.paintView.mCanvas.blitSlot(fillPotAnimTask.fillTarget.fillSource.getSlot(), fillPotAnimTask.dirtyRect, 1.f, false,
                    PaintView.BlitType.NORMAL, fillPotAnimTask.firstFlag, fillPotAnimTask.secondFlag, fillPotAnimTask.thirdFlag,
                    fillPotAnimTask.fillTarget.blendMode, true, fillPotAnimTask.progress, fillPotAnimTask.offsetX, fillPotAnimTask.offsetY);
        }
    }
}
