/*
 * Passes draft-load results on for replay. Success and failure each move onto the paint view's
 * event queue as LoadSuccessTask or LoadFailureTask, and onComplete is ignored. requireGlReady
 * makes prepareReplay depend on ifGLReady.
 */
package net.evretro.hsj.paint;

public class PaintView$ReplayLoadCallback implements PaintView.DraftLoadListener {
    public final PaintView paintView;
    public final boolean requireGlReady;

    public PaintView$ReplayLoadCallback(PaintView paintView, boolean requireGlReady) {
        this.paintView = paintView;
        this.requireGlReady = requireGlReady;
    }

    @Override
    public void onFailed() {
        paintView.queueEvent(new PaintView$ReplayLoadCallback$LoadFailureTask(this));
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess() {
        paintView.queueEvent(new PaintView$ReplayLoadCallback$LoadSuccessTask(this));
    }
}
