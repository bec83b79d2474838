/*
 * Finishes the PSD export started by ExportListener. A null uri shows an error toast unless the
 * activity reports busy, and any other uri shows an info toast. In both cases onFinish is posted
 * to the UI thread and the share result dialog is opened with the export options the listener
 * kept.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.paint.PaintView;
import net.evretro.draw.utils.ToastHelper;

class SaveResultCallback implements PaintView.ExportResultListener {
    final ExportListener exportListener;

    SaveResultCallback(ExportListener exportListener) {
        this.exportListener = exportListener;
    }

    @Override
    public void onExportResult(String uri) {
        if (uri == null) {
            // When the activity reports busy, the error toast is skipped, but onFinish and the
            // dialog still follow.
            if (!exportListener.activity.isBusy()) {
                exportListener.activity.runOnUiThread(
                        () -> ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR));
            }
        } else {
            exportListener.activity.runOnUiThread(
                    () -> ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.INFO));
        }
        exportListener.activity.runOnUiThread(exportListener.onFinish);
        // Called directly on the callback's thread rather than through runOnUiThread, and it runs
        // even when uri is null.
        exportListener.activity.showShareResultDialog(exportListener.shareListener, exportListener.platform, uri, exportListener.width, exportListener.exportMode);
    }

    @Override
    public void onExportCancelled() {
    }

    /**
     * Only the key's low byte 0xC1 survives the masks. For example, 0 becomes 0xC1C1C1C1.
     */
    private static int xorIntBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        final int key = 0x7fae37c1;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (bytes[i]) ^ key;
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }
}
