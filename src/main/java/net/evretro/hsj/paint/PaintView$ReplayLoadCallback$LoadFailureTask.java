/*
 * Handles a failed replay draft load on the view's event queue: it marks the draw info as not
 * loaded, shows the load-error toast and closes the activity.
 */
package net.evretro.hsj.paint;

import net.evretro.draw.utils.ToastHelper;

import net.evretro.draw.utils.ResourceHelper;

public class PaintView$ReplayLoadCallback$LoadFailureTask implements Runnable {
    public final PaintView$ReplayLoadCallback replayLoadCallback;

    public PaintView$ReplayLoadCallback$LoadFailureTask(PaintView$ReplayLoadCallback replayLoadCallback) {
        this.replayLoadCallback = replayLoadCallback;
    }

    @Override
    public void run() {
        replayLoadCallback.paintView.isLoadDrawInfoSuccess = false;
        ToastHelper.show(ResourceHelper.getString(2131821870), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        replayLoadCallback.paintView.finishActivity();
    }
}
