/*
 * Runnable that calls prepare() on the GlViewHolderA it was built with, whenever the runnable is
 * run.
 */
package net.evretro.hsj.paint.manager;

public final class PrepareTask implements Runnable {
    public final PaintController.GlViewHolderA target;

    public PrepareTask(PaintController.GlViewHolderA holder) {
        this.target = holder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.target.prepare();
    }
}
