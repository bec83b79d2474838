/*
 * Posted to the UI thread as the last step of an export, it clears the activity's exporting flag
 * and closes the export dialog.
 */
package net.evretro.hsj.activities;

class ExportDoneTask implements Runnable {

    final ExportCaptureCallback captureCallback;

    ExportDoneTask(ExportCaptureCallback setupCallback) {
        captureCallback = setupCallback;
    }

    private static int unscrambleInt(int value) {
        int[] encrypted =
                new int[] {(value & 0xFF), (value >> 8 & 0xFF), (value >> 16 & 0xFF),
                        (value >> 24 & 0xFF)};
        for (int index = 0; index < encrypted.length; index++) {
            encrypted[index] = encrypted[index] ^ 0xbbbda4ca;
        }
        return (encrypted[0] & 0xFF) | (encrypted[1] & 0xFF) << 8 | (encrypted[2] & 0xFF) << 16
                | (encrypted[3] & 0xFF) << 24;
    }

    @Override
    public void run() {
        // It reaches the activity through the capture callback, so the same task can end whichever
        // save path ran.
        captureCallback.activity.exporting = false;
        captureCallback.activity.dismissExportDialog();
    }
}
