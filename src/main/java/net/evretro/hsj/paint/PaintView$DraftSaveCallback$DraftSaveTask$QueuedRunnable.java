/*
 * Bridges a delayed handler post back to the paint view: when run, it passes the wrapped runnable
 * to queueEvent on the view reached through the save task and its callback.
 */
package net.evretro.hsj.paint;

public class PaintView$DraftSaveCallback$DraftSaveTask$QueuedRunnable implements Runnable {
    public final PaintView$DraftSaveCallback$DraftSaveTask draftSaveTask;
    public final Runnable runnable;

    public PaintView$DraftSaveCallback$DraftSaveTask$QueuedRunnable(PaintView$DraftSaveCallback$DraftSaveTask draftSaveTask, Runnable runnable) {
        this.draftSaveTask = draftSaveTask;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        draftSaveTask.draftSaveCallback.paintView.queueEvent(runnable);
    }
}
