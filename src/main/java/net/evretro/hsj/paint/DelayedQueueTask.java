/*
 * FillPotAnimTask posts this on longHandler to wait out a tick's delay; it then hands the given
 * runnable back to the paint view's event queue.
 */
package net.evretro.hsj.paint;

class DelayedQueueTask implements Runnable {
    final FillPotAnimTask fillPotAnimTask;
    final Runnable runnable;

    DelayedQueueTask(FillPotAnimTask fillPotAnimTask, Runnable runnable) {
        this.fillPotAnimTask = fillPotAnimTask;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        fillPotAnimTask.paintView.queueEvent(runnable);
    }
}
