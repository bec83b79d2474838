/*
 * Runnable that calls PaintController.onTimedSave with the timestamp fixed when the task was
 * created, not the time at which it runs.
 */
package net.evretro.hsj.paint.manager;

public final class TimedSaveTask implements Runnable {
    public final PaintController host;
    public final long timestamp;

    public TimedSaveTask(PaintController paintController, long j) {
        this.host = paintController;
        this.timestamp = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.host.onTimedSave(this.timestamp);
    }
}
