/*
 * Runnable wrapping a PanelCallback so that refreshPanel() can be handed around as a task and
 * called later.
 */
package net.evretro.hsj.activities;

public final class PaintPanelTask implements Runnable {
    public final PaintActivity.PanelCallback panel;

    public PaintPanelTask(PaintActivity.PanelCallback panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.refreshPanel();
    }
}
