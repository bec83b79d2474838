/*
 * Wraps another Runnable and forwards run() straight to it.
 */
package net.evretro.hsj.fragments;

class ChainedRunnable implements Runnable {
    final Runnable task;

    ChainedRunnable(LocalDraftFragment fragment, Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
