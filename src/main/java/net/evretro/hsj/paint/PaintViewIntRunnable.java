/*
 * Holds a PaintView and an int so that running it later calls the view's OooOoO with that int.
 */
package net.evretro.hsj.paint;

public final class PaintViewIntRunnable implements Runnable {
    public final PaintView paintView;
    public final int position;

    public PaintViewIntRunnable(PaintView paintView, int position) {
        this.paintView = paintView;
        this.position = position;
    }

    @Override
    public final void run() {
        paintView.OooOoO(position);
    }
}
