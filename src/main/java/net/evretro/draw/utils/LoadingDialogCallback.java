/*
 * Progress listener that switches the activity's base loading dialog on the UI thread. onStart
 * queues ShowLoadingRunnable, and onProgress queues DismissLoadingRunnable, which then picks the
 * brush package. Both do nothing unless the controller's activity is a BaseActivity, and this
 * check guards the casts in those runnables.
 */
package net.evretro.draw.utils;

import net.evretro.hsj.activities.BaseActivity;

import app.listener2.ProgressCallback;
import app.brush2.BrushPackageLoader;

public class LoadingDialogCallback implements ProgressCallback {
    public final CloudUploadController controller;
    public final BrushPackageLoader.CopyrightOptions copyrightOptions;

    public LoadingDialogCallback(CloudUploadController controller, BrushPackageLoader.CopyrightOptions copyrightOptions) {
        this.controller = controller;
        this.copyrightOptions = copyrightOptions;
    }

    @Override
    public void onStart() {
        if (CloudUploadController.getActivity(controller) instanceof BaseActivity) {
            CloudUploadController.getActivity(controller).runOnUiThread(new ShowLoadingRunnable(this));
        }
    }

    @Override
    public void onProgress(int progress) {
        if (CloudUploadController.getActivity(controller) instanceof BaseActivity) {
            // Every progress call, whatever its value, queues its own dismiss-and-pick runnable.
            CloudUploadController.getActivity(controller).runOnUiThread(new DismissLoadingRunnable(this));
        }
    }
}
