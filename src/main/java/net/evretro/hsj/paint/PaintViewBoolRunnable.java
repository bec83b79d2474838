/*
 * Holds a PaintView and a boolean so that running it later calls the view's OooO0oO with that
 * value.
 */
package net.evretro.hsj.paint;

public final class PaintViewBoolRunnable implements Runnable {
    public final PaintView paintView;
    public final boolean visible;

    public PaintViewBoolRunnable(PaintView paintView, boolean visible) {
        this.paintView = paintView;
        this.visible = visible;
    }

    @Override
    public final void run() {
        paintView.OooO0oO(visible);
    }
}
