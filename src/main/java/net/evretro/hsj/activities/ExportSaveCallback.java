/*
 * Receives the result of a PSD write started by ExportCallback: a null message shows an error
 * toast and any non-null message shows a success toast, both posted to the UI thread. Only
 * onExportCancelled runs the onDone task, which releases the exporting flag and the export dialog.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.paint.PaintView;
import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;

public class ExportSaveCallback implements PaintView.ExportResultListener {
    public final ExportCallback callback;
    public final Runnable onDone;

    public ExportSaveCallback(ExportCallback callback, Runnable onDone) {
        this.callback = callback;
        this.onDone = onDone;
    }

    @Override
    public void onExportResult(String message) {
        if (message == null) {
            callback.activity.runOnUiThread(() -> showError());
        } else {
            callback.activity.runOnUiThread(() -> showSuccess());
        }
    }

    public static void showError() {
        ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
    }

    public static void showSuccess() {
        ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
    }

    @Override
    public void onExportCancelled() {
        onDone.run();
    }

}
