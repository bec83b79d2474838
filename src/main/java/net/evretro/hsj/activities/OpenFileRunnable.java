/*
 * When handler3 runs it, this loads its ResizeCanvasRunnable's path through loadLocalImage with
 * true. It is posted only for a non-null path, after the resize.
 */
package net.evretro.hsj.activities;

/**
 * 由 ResizeCanvasRunnable 投递到 handler3，画布调整后加载 path
 */
class OpenFileRunnable implements Runnable {
    final ResizeCanvasRunnable resizeCanvasRunnable;

    OpenFileRunnable(ResizeCanvasRunnable resizeCanvasRunnable) {
        this.resizeCanvasRunnable = resizeCanvasRunnable;
    }

    @Override
    public void run() {
        resizeCanvasRunnable.activity.loadLocalImage(resizeCanvasRunnable.path, true);
    }
}
