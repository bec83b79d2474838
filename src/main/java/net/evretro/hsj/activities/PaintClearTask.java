/*
 * Runnable that, when run, calls clear() on the UpdateCallback fixed at construction.
 */
package net.evretro.hsj.activities;

public final class PaintClearTask implements Runnable {
    public final PaintActivity.UpdateCallback panel;

    public PaintClearTask(PaintActivity.UpdateCallback panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.clear();
    }
}
