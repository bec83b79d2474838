/*
 * Runnable that calls update() on the UpdateCallback captured at construction, once for each run()
 * call.
 */
package net.evretro.hsj.activities;

public final class PaintUpdateTask implements Runnable {
    public final PaintActivity.UpdateCallback panel;

    public PaintUpdateTask(PaintActivity.UpdateCallback panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.update();
    }
}
