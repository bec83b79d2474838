/*
 * Runnable that the import callback posts to the UI thread when an import reports conflicts. It
 * shows a dialog built from the number of imported items, the conflict count and the backup path.
 * The dialog cannot be cancelled by the user and closes only through its single button.
 */
package net.evretro.hsj.im.ui;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import net.evretro.draw.utils.ResourceHelper;

class ImportConfirmDialogTask implements Runnable {
    final DraftImportCallback callback;
    /**
     * A raw list, since only its size is read.
     */
    final List importResults;
    final int conflict;
    final String backupPath;

    ImportConfirmDialogTask(DraftImportCallback callback, List importResults, int conflict, String backupPath) {
        this.callback = callback;
        this.importResults = importResults;
        this.conflict = conflict;
        this.backupPath = backupPath;
    }

    // Recovers an int constant whose bytes were each xor-ed with the key
    private static int decode(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            // Only the low byte 0x54 of the key affects the result.
            bytes[index] ^= 0xc74bb454;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void run() {
        // The format string must take arguments in this order and type: item count, conflict
        // count, backup path, e.g. 3, 1 and the path.
        String message = String.format(ResourceHelper.getString(decode(725964561)),
                importResults.size(),
                conflict,
                backupPath);
        // The dialog uses the activity held by the callback as its context.
        new AlertDialog.Builder(callback.context)
                .setCancelable(false)
                .setTitle(ResourceHelper.getString(decode(725964454)))
                .setMessage(message)
                .setPositiveButton(ResourceHelper.getString(decode(725962960)), (dialog, which) -> dialog.dismiss())
                .create().show();
    }
}
