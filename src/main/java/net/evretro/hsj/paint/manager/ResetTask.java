/*
 * Runnable that calls reset() on the GlViewHolderD it was built with, whenever the runnable is
 * run.
 */
package net.evretro.hsj.paint.manager;

public final class ResetTask implements Runnable {
    public final PaintController.GlViewHolderD target;

    public ResetTask(PaintController.GlViewHolderD holder) {
        this.target = holder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.target.reset();
    }
}
