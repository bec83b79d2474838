/*
 * Callback that reports the outcome of a draft packaging and then finishes up. onResult shows an
 * error toast when there were no valid layers, and otherwise a success toast with the package path
 * appended. onComplete passes the held file to a library call and then dismisses the activity's
 * loading dialog on the UI thread.
 */
package net.evretro.hsj.adapters;

import java.io.File;
import java.util.List;

import net.evretro.database.managers.DraftPackager;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;

class CloudDraftExportListener implements DraftPackager.DraftCallback {
    final CloudDraftAdapter adapter;
    final File file;

    CloudDraftExportListener(CloudDraftAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    // Decodes an obfuscated resource id.
    private static int decodeId(int value) {
        // Splits the value into its four bytes, with the least significant byte at index 0.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            // Only the low eight bits of the mask survive the later & 0xff masks, so every byte is
            // XORed with the same byte value.
            bytes[i] ^= 0x1dccf9cb;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void onResult(List<DrawInfo> invalidLayerList, List<String> resultText,
                         int validLayers, String packagePath) {
        // A count of exactly zero selects the error message; any other count, including a negative
        // one, selects the success message with the path appended.
        if (validLayers == 0) {
            ToastHelper.showToast(ResourceHelper.getString(decodeId(-1260730239)),
                    ToastHelper.ToastType.ERROR);
        } else {
            ToastHelper.showToast(ResourceHelper.getString(decodeId(-1260730228)) + packagePath,
                    ToastHelper.ToastType.SUCCESS);
        }
    }

    @Override
    public void onComplete() {
        com.vondear.rxtools.OooOO0O.OooOOo(file);
        // runOnUiThread puts the dismissal on the activity's UI thread, whatever thread calls
        // onComplete.
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.activity.dismissBaseLoadingDialog();
            }
        });
    }
}
