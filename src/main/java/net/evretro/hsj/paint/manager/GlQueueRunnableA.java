/*
 * Defers a task by passing it to queueEvent on the view held in outer's glView field when run() is
 * called, instead of executing it on the calling thread.
 */
package net.evretro.hsj.paint.manager;

/**
 * 把任务交给所属视图的 queueEvent 排队执行。
 */
class GlQueueRunnableA implements Runnable {

    final GlViewManager outer;
    final Runnable task;

    GlQueueRunnableA(GlViewManager outer, Runnable task) {
        this.outer = outer;
        this.task = task;
    }

    private static int xorSwapBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) bytes[i] = bytes[i] ^ 0x5E8A7BD6;
        return (bytes[0]&0xFF) | ((bytes[1]&0xFF) << 8) | ((bytes[2]&0xFF) << 16) | ((bytes[3]&0xFF) << 24);
    }

    @Override
    public void run() {
        // glView is read now, not at construction, so the task goes to the view outer holds at
        // this moment.
        outer.glView.queueEvent(task);
    }
}
