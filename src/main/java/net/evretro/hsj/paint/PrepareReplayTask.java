/*
 * Marks draw info as loaded. It calls prepareReplay at once unless waitForGl is set and ifGLReady
 * is still false.
 */
package net.evretro.hsj.paint;

class PrepareReplayTask implements Runnable {

    final DrawInfoLoadCallback drawInfoLoadCallback;

    PrepareReplayTask(DrawInfoLoadCallback drawInfoLoadCallback) {
        this.drawInfoLoadCallback = drawInfoLoadCallback;
    }

    @Override
    public void run() {
        drawInfoLoadCallback.paintView.isLoadDrawInfoSuccess = true;
        if (!drawInfoLoadCallback.waitForGl || drawInfoLoadCallback.paintView.ifGLReady) {
            drawInfoLoadCallback.paintView.prepareReplay();
        }
    }
}
