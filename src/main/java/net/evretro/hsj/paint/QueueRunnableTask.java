/*
 * Posted on longHandler with a 500 ms delay while the replay manager is busy, it puts the save
 * task back on the paint view's event queue.
 */
package net.evretro.hsj.paint;

/**
 * 队列运行任务
 */
class QueueRunnableTask implements Runnable {
    final SaveDraftTask saveDraftTask;
    final Runnable runnable;

    QueueRunnableTask(SaveDraftTask saveDraftTask, Runnable runnable) {
        this.saveDraftTask = saveDraftTask;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        saveDraftTask.autoSaveStartTask.saveDraftCallback.paintView.queueEvent(runnable);
    }
}
