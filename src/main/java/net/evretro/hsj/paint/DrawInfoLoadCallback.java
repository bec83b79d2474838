/*
 * Turns the outcome of loading draw info into a queued task: LoadFailedTask on error,
 * PrepareReplayTask on success, with waitForGl kept for PrepareReplayTask to check. Completion
 * does nothing.
 */
package net.evretro.hsj.paint;

class DrawInfoLoadCallback implements PaintView.DrawInfoLoadListener {
    final PaintView paintView;
    final boolean waitForGl;

    DrawInfoLoadCallback(PaintView paintView, boolean waitForGl) {
        this.paintView = paintView;
        this.waitForGl = waitForGl;
    }

    @Override
    public void onError() {
        paintView.queueEvent(new LoadFailedTask(this));
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess() {
        paintView.queueEvent(new PrepareReplayTask(this));
    }
}
