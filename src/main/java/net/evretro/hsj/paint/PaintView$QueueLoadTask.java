/*
 * When run, queues a DraftLoadTask on the paint view; the load tasks nested under it reach the
 * view through this object's paintView field.
 */
package net.evretro.hsj.paint;

public class PaintView$QueueLoadTask implements Runnable {
    public final PaintView paintView;

    public PaintView$QueueLoadTask(PaintView paintView) {
        this.paintView = paintView;
    }

    @Override
    public void run() {
        paintView.queueEvent(new PaintView$QueueLoadTask$DraftLoadTask(this));
    }
}
