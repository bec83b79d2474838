/*
 * Forwards a stored task to queueEvent of the view that outer holds, so whoever runs this object
 * only schedules the task and does not execute it.
 */
package net.evretro.hsj.paint.manager;

class GlQueueRunnableC implements Runnable {

    final GlViewManager outer;
    final Runnable task;

    GlQueueRunnableC(final GlViewManager outer, final Runnable task) {
        super();
        this.outer = outer;
        this.task = task;
    }

    private static int xorSwapBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) bytes[i] = bytes[i] ^ 0x3BFF3417;
        return (bytes[0]&0xFF) | ((bytes[1]&0xFF) << 8) | ((bytes[2]&0xFF) << 16) | ((bytes[3]&0xFF) << 24);
    }

    @Override
    public void run() {
        // Both fields are fixed in the constructor; only the view lookup happens late, at this
        // call.
        outer.glView.queueEvent(task);
    }
}
