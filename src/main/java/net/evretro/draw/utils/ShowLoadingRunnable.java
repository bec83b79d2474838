/*
 * Shows the activity's base loading dialog with the copy_brush_file string and false for both
 * flags. LoadingDialogCallback.onStart queues it on the UI thread after checking that the activity
 * is a BaseActivity.
 */
package net.evretro.draw.utils;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;

import net.evretro.draw.utils.ResourceHelper;

public class ShowLoadingRunnable implements Runnable {
    public final LoadingDialogCallback loadingCallback;

    public ShowLoadingRunnable(LoadingDialogCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    @Override
    public void run() {
        ((BaseActivity) CloudUploadController.getActivity(loadingCallback.controller)).showBaseLoadingDialog(false, false, ResourceHelper.getString(R.string.copy_brush_file));
    }
}
