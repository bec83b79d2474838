/*
 * Receives the result of importing one cloud file through DraftPackager and feeds it back into its
 * CloudTransferController. onResult switches to the activity's UI thread before it touches the
 * controller's lists or shows messages. onComplete deletes the controller's current file and asks
 * the controller to advance the cloud download. The model given at construction is the file this
 * callback reports for.
 */
package net.evretro.draw.utils;

import java.util.List;

import net.evretro.database.managers.DraftPackager;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.paint.model.DrawInfo;

class CloudImportCallback implements DraftPackager.DraftCallback {
    final CloudFileModel model;
    final CloudTransferController owner;

    CloudImportCallback(CloudTransferController cloudTransferController, CloudFileModel cloudFileModel) {
        this.owner = cloudTransferController;
        this.model = cloudFileModel;
    }

    private static int xorMixK(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((x >> 24) & 0xFF);
        bytes[2] = (byte) ((x >> 16) & 0xFF);
        bytes[1] = (byte) ((x >> 8) & 0xFF);
        bytes[0] = (byte) (x & 0xFF);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0xde95a4f4);
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

    @Override
    public void onResult(final List<DrawInfo> drawInfos, final List<String> importIds, final int resultCode, final String message) {
        owner.activity.runOnUiThread(new Runnable() {
        private static int xorMixO(int x) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((x >> 24) & 0xFF);
        bytes[2] = (byte) ((x >> 16) & 0xFF);
        bytes[1] = (byte) ((x >> 8) & 0xFF);
        bytes[0] = (byte) (x & 0xFF);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 0xed6902fc);
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

            @Override
            public void run() {
                if (resultCode == 0) {
                    if (importIds != null && importIds.size() > 0) {
                        // Only the first import id is stored on the model; extra ids are ignored,
                        // and a null or empty list leaves the model's id as it was.
                        CloudImportCallback.this.model.setImportId((String) importIds.get(0));
                    }
                    // On success the drawings are appended to the controller's shared results and
                    // the model is marked as succeeded; the return skips the error reporting
                    // below.
                    owner.resultDrawInfos.addAll(drawInfos);
                    owner.successfulFiles.add(CloudImportCallback.this.model);
                    return;
                }
                // Any non-zero code counts as a failure: the message goes to a toast and to the
                // controller's log, and the model is not added to the successful files.
                ToastHelper.show(StringDecrypter.decrypt("") + message);
                owner.appendLog(StringDecrypter.decrypt("") + message);
            }
        });
    }

    @Override
    public void onComplete() {
        // onComplete checks no result, so each call deletes the current file and moves the
        // download on, whatever onResult reported.
        FileHelper.deleteFile(owner.currentFilePath);
        owner.advanceCloudDownload();
    }
}
