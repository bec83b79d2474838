/*
 * Resizes the canvas, then writes ppi and the pixel canvas flag into both the main and auto-save
 * draw data builders, so the two carry the same values. A pixel canvas also sets up the pixel
 * brush and resets panels. A render is then requested, and a non-null path is loaded later.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.paint.model.DrawInfo;

/**
 * 调整画布尺寸并写入 ppi / 像素画布设置，path 不为空时再加载它
 */
class ResizeCanvasRunnable implements Runnable {
    final PaintActivity activity;

    final int width;
    final int height;
    final int ppi;
    final boolean pixelCanvas;
    final String path;

    ResizeCanvasRunnable(PaintActivity activity, int width, int height, int ppi,
                         boolean pixelCanvas, String path) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.ppi = ppi;
        this.pixelCanvas = pixelCanvas;
        this.path = path;
    }

    @Override
    public void run() {
        activity.paintView.changeSize(width, height);
        DrawInfo drawInfo = activity.paintView.getDrawInfo();
        // With no draw info, ppi and the pixel flag are not written and the pixel brush is not set
        // up, but the render and the file load still go ahead.
        if (drawInfo != null) {
            drawInfo.getDrawDataBuilder().setPpi(ppi);
            drawInfo.getAutoSaveDrawDataBuilder().setPpi(ppi);
            drawInfo.getDrawDataBuilder().setPixelCanvas(pixelCanvas);
            drawInfo.getAutoSaveDrawDataBuilder().setPixelCanvas(pixelCanvas);
            if (pixelCanvas) {
                activity.paintView.initPixelBrush();
                activity.resetPanels();
            }
        }
        activity.paintView.requestRender();
        if (path != null) {
            // Posting queues the load on handler3 to run after this method returns, not inline.
            activity.handler3.post(new OpenFileRunnable(this));
        }
    }
}
