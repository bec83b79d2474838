/*
 * Runnable that defers a background-color change: run() passes the index stored at construction to
 * the activity's changeBackgroundColor.
 */
package net.evretro.hsj.activities;

public final class PaintIndexTask implements Runnable {
    public final PaintActivity activity;
    public final int index;

    public PaintIndexTask(PaintActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.changeBackgroundColor(index);
    }
}
