package net.evretro.draw.utils;

import net.evretro.hsj.activities.BaseActivity;

public class DismissLoadingRunnable implements Runnable {
    public final LoadingDialogCallback loadingCallback;

    public DismissLoadingRunnable(LoadingDialogCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    @Override
    public void run() {
        ((BaseActivity) CloudUploadController.getActivity(loadingCallback.controller)).dismissBaseLoadingDialog();
        LoadingDialogCallback callback = loadingCallback;
        // Runs after the dismiss, so the dialog is gone before picking starts.
        CloudUploadController.invokePickBrushPackage(callback.controller, callback.copyrightOptions);
    }
}
