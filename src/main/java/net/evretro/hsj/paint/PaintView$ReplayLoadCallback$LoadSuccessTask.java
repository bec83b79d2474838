/*
 * Marks the draw info as loaded and calls prepareReplay. If the callback requires GL readiness and
 * the view's ifGLReady is still false, only the flag is set.
 */
package net.evretro.hsj.paint;

public class PaintView$ReplayLoadCallback$LoadSuccessTask implements Runnable {
    public final PaintView$ReplayLoadCallback replayLoadCallback;

    public PaintView$ReplayLoadCallback$LoadSuccessTask(PaintView$ReplayLoadCallback replayLoadCallback) {
        this.replayLoadCallback = replayLoadCallback;
    }

    @Override
    public void run() {
        replayLoadCallback.paintView.isLoadDrawInfoSuccess = true;
        if (!replayLoadCallback.requireGlReady || replayLoadCallback.paintView.ifGLReady) {
            replayLoadCallback.paintView.prepareReplay();
        }

    }
}
