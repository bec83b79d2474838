/*
 * Holds a task and, when run, hands that task to queueEvent on the surface view reached through
 * the owner's outer reference instead of running it directly.
 */
package net.evretro.hsj.paint.manager;

class RenderQueueTask implements Runnable {
    final RenderQueueManager.ReleaseHandler owner;
    final Runnable task;

    RenderQueueTask(RenderQueueManager.ReleaseHandler owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    private static int xorBytes(int v) {
        int[] bt = new int[4];
        bt[3] = (v >> 24) & 0xFF;
        bt[2] = (v >> 16) & 0xFF;
        bt[1] = (v >> 8) & 0xFF;
        bt[0] = v & 0xFF;
        for (int i = 0; i < bt.length; i++) {
            bt[i] = bt[i] ^ 0xe4995ae9;
        }
        return (bt[0] & 0xFF) | ((bt[1] & 0xFF) << 8) | ((bt[2] & 0xFF) << 16) | ((bt[3] & 0xFF) << 24);
    }

    @Override
    public void run() {
        // run never calls task.run() itself, so the task executes only when queueEvent schedules
        // it.
        this.owner.outer.surfaceView.queueEvent(this.task);
    }
}
