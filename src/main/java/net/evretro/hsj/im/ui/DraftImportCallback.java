/*
 * Receives the outcome of the async draft import started by DraftImportActivity.importDraft and
 * reports it. onResult shows a success toast when there is no conflict and otherwise posts
 * ImportConfirmDialogTask to the UI thread with the counts and backup path. onComplete clears the
 * activity's importing flag and posts DismissLoadingTask to close the loading dialog.
 */
package net.evretro.hsj.im.ui;

import java.util.List;

import net.evretro.database.managers.DraftPackager;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;

class DraftImportCallback implements DraftPackager.DraftCallback {

    DraftImportCallback(DraftImportActivity context){
        this.context = context;
    }
    final DraftImportActivity context;

    // Recovers an int constant whose bytes were each xor-ed with the key
    private static int decode(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            // Only the low byte 0x21 of the key affects the result.
            bytes[index] ^= 0x5d37f521;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void onResult(List<DrawInfo> importResults, List<String> names, int conflict, String backupPath) {
        if(conflict == 0){
            // With no conflict the toast reports the number of imported items, e.g. 3 results give
            // the count 3; this toast is not posted through runOnUiThread.
            ToastHelper.show(String.format(ResourceHelper.getString(decode(1580212839)), importResults.size()), ToastHelper.ToastType.SUCCESS);
        }else{
            context.runOnUiThread(new ImportConfirmDialogTask(this, importResults, conflict, backupPath));
        }
    }

    @Override
    public void onComplete() {
        // Clearing the flag lets importDraft run again on a later tap.
        context.importing = false;
        context.runOnUiThread(new DismissLoadingTask(this));
    }
}
