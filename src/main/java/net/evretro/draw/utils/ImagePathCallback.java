/*
 * Receives the result of an image compression and forwards the resulting path, through the
 * controller's main handler, to an ImagePathResultRunnable that stores it and runs the next step.
 */
package net.evretro.draw.utils;

public class ImagePathCallback implements ImageUtils.ImageCompressListener {
    public final CloudUploadController controller;
    public final String[] pathHolder;
    public final Runnable next;

    public ImagePathCallback(CloudUploadController controller, String[] pathHolder, Runnable next) {
        this.controller = controller;
        this.pathHolder = pathHolder;
        this.next = next;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress, int max) {
    }

    @Override
    public void onSuccess(String result) {
        // The result is posted rather than handled here, so storing the path and the next step run
        // later on that handler; start and progress reports are ignored.
        CloudUploadController.getMainHandler(controller).post(new ImagePathResultRunnable(this, result));
    }
}
