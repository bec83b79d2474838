/*
 * Handles an export message on the UI thread. It clears the activity's exporting flag first. It
 * then either shows the message as an error toast and dismisses progress, or, for a direct save in
 * any mode but 2, restarts exportPicture with the same stored options.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.StringDecrypter;
import net.evretro.draw.utils.ToastHelper;

class ShowMessageTask implements Runnable {
    final ExportListener exportListener;
    final String message;

    ShowMessageTask(ExportListener exportListener, String message) {
        this.exportListener = exportListener;
        this.message = message;
    }

    @Override
    public void run() {
        // Cleared before branching, so the flag is reset on both the error path and the retry
        // path.
        exportListener.activity.exporting = false;
        if (!exportListener.directSave || exportListener.exportMode == 2) {
            ToastHelper.show(this.message + StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            exportListener.activity.dismissProgress();
        } else {
            // The retry passes false as the first argument and null as the last, and every other
            // option comes from the listener's fields.
            exportListener.activity.exportPicture(false, exportListener.width, exportListener.exportMode, exportListener.shareListener, exportListener.platform, exportListener.autoSave, exportListener.sizeType, null);
        }
    }

    /**
     * Only the key's low byte 0x2E survives the masks. For example, 0 becomes 0x2E2E2E2E.
     */
    private static int xorIntBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        final int key = 0x4c01562e;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (bytes[i]) ^ key;
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }
}
