/*
 * Runnable that calls release() on the ReleaseHandler it was built with, so that call can be
 * handed off.
 */
package net.evretro.hsj.paint.manager;

public final class ReleaseTask implements Runnable {
    public final PaintController.ReleaseHandler target;

    public ReleaseTask(PaintController.ReleaseHandler releaseHandler) {
        this.target = releaseHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.target.release();
    }
}
