/*
 * Queues a LoadDraftTask on the paint view's event queue; that task reaches the view through this
 * one.
 */
package net.evretro.hsj.paint;

/**
 * 排队加载草稿的任务
 */
class QueueLoadTask implements Runnable {

    final PaintView paintView;

    QueueLoadTask(PaintView paintView) {
        this.paintView = paintView;
    }

    @Override
    public void run() {
        paintView.queueEvent(new LoadDraftTask(this));
    }
}
