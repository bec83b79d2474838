/*
 * Runs on the UI thread after a capture reports an error: it clears the exporting flag, then
 * either retries a failed full-size non-PSD capture at a reduced size or shows the message as an
 * error toast and dismisses the export dialog.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;

public class ExportErrorTask implements Runnable {
    public final ExportCallback callback;
    public final String message;

    public ExportErrorTask(ExportCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        ReplayActivity.setExporting(callback.activity, false);
        // A full-size capture that failed is retried at a reduced size
        if (callback.fullSize && callback.format != 2) {
            // exporting was cleared just above, so exportPicture's re-entry guard lets the retry
            // through; the export dialog is still open and is reused.
            ReplayActivity.exportPictureFrom(callback.activity, false, callback.exportOption, callback.format, callback.sizeType);
        } else {
            ToastHelper.show(message + TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
            ReplayActivity.dismissExportDialogFor(callback.activity);
        }
    }
}
