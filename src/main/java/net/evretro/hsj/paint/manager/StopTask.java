/*
 * Runnable that calls stop() on the GlViewHolderC it was built with, whenever the runnable is run.
 */
package net.evretro.hsj.paint.manager;

public final class StopTask implements Runnable {
    public final PaintController.GlViewHolderC target;

    public StopTask(PaintController.GlViewHolderC holder) {
        this.target = holder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.target.stop();
    }
}
