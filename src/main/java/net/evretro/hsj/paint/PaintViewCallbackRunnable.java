/*
 * Captures a PaintView, a Runnable and a boolean, then hands both values to the view's OooO0o when
 * run.
 */
package net.evretro.hsj.paint;

public final class PaintViewCallbackRunnable implements Runnable {
    public final Runnable callback;
    public final boolean enabled;
    public final PaintView paintView;

    public PaintViewCallbackRunnable(PaintView paintView, Runnable callback, boolean enabled) {
        this.paintView = paintView;
        this.callback = callback;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Fields are final, so each run repeats the identical call.
        paintView.OooO0o(callback, enabled);
    }
}
