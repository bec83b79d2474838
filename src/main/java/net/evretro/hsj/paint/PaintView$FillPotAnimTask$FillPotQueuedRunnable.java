/*
 * Re-enters the paint view's event queue from a delayed handler post: running it passes the
 * wrapped runnable, the next fill animation step, to queueEvent.
 */
package net.evretro.hsj.paint;

public class PaintView$FillPotAnimTask$FillPotQueuedRunnable implements Runnable {
    public final PaintView$FillPotAnimTask fillPotAnimTask;
    public final Runnable runnable;

    public PaintView$FillPotAnimTask$FillPotQueuedRunnable(PaintView$FillPotAnimTask fillPotAnimTask, Runnable runnable) {
        this.fillPotAnimTask = fillPotAnimTask;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        fillPotAnimTask.paintView.queueEvent(runnable);
    }
}
