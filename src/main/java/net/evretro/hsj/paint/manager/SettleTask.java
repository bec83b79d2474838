/*
 * Runnable that calls settle() on the GlViewHolderB it was built with, whenever the runnable is
 * run.
 */
package net.evretro.hsj.paint.manager;

public final class SettleTask implements Runnable {
    public final PaintController.GlViewHolderB target;

    public SettleTask(PaintController.GlViewHolderB holder) {
        this.target = holder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.target.settle();
    }
}
