/*
 * Runs when LocalDraftFragment's preparation step reports success: it resets the shared
 * UploadDraftInfo, fills in the draft's identity, new object names and cover size, and then starts
 * the two uploads, draft file first and cover second. Their listeners count to two on the same
 * info, which is why the counters are cleared here first. A cancel, an empty list or a missing
 * file ends the work early with a message, and each path out deletes the draft paths. onComplete
 * does nothing.
 */
package net.evretro.hsj.fragments;

import java.io.File;
import java.util.List;

import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.model.UploadDraftInfo;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.draw.utils.ResourceHelper;

class DraftUploadCompleteListener implements LocalDraftFragment.UploadCallback {
    final String extraPath;
    final String fileName;
    final LocalDraftFragment fragment;
    final List list;
    final UploadDraftInfo info;
    final DrawInfo drawInfo;
    final String folderPath;
    final String folderName;

    DraftUploadCompleteListener(LocalDraftFragment localDraftFragment, UploadDraftInfo uploadDraftInfo, List list, DrawInfo drawInfo, String str, String str2, String str3, String str4) {
        this.fragment = localDraftFragment;
        this.info = uploadDraftInfo;
        this.list = list;
        this.drawInfo = drawInfo;
        this.folderPath = str;
        this.fileName = str2;
        this.folderName = str3;
        this.extraPath = str4;
    }

    @Override // net.evretro.hsj.fragments.LocalDraftFragment.UploadCallback
    public void onSuccess() {
        if (!this.info.isCancelUpload()) {
            // An empty list ends the upload with a message instead of starting any transfer.
            if (this.list.size() > 0) {
                // The counters must start at zero so DraftOssUploadListener's check for 2 counts
                // only this draft's two callbacks.
                this.info.setUploadObjCount(0);
                this.info.setUploadObjSuccessCount(0);
                this.info.setmUuid(this.drawInfo.getExportDraftInfo().getFolderName());
                this.info.setmName(this.drawInfo.getExportDraftInfo().getTitle());
                // New unique names are generated for both objects, with arguments 4 and 5 for
                // draft and cover; these same names are later sent in syncDraft.
                this.info.setmFileUrl(FansActions.buildUniqueNameSimple(4));
                this.info.setmCoverUrl(FansActions.buildUniqueNameSimple(5));
                this.info.setCoverWidth(this.drawInfo.getExportDraftInfo().getCoverWidth());
                this.info.setCoverHeight(this.drawInfo.getExportDraftInfo().getCoverHeight());
                // Both progress parts start at zero, and the total set below is the sum of the two
                // file sizes; for example, a 200,000-byte cover and a 3,000,000-byte draft give
                // 3,200,000.
                this.info.setUploadCoverLength(0L);
                this.info.setUploadDraftLength(0L);
                File file = new File(this.drawInfo.getCoverPath(false));
                File file2 = new File(this.folderPath + File.separator + this.fileName);
                // Both files must exist. Otherwise a missing draft file takes precedence in
                // choosing the message, so if both are missing the draft-file message is shown.
                if (file.exists() && file2.exists()) {
                    this.info.setTotalLength(file.length() + file2.length());
                    // The progress refresh is posted before the uploads start, so it shows the
                    // zeroed state.
                    this.fragment.hostActivity.runOnUiThread(new DraftRefreshTask(this));
                    this.fragment.uploadFolderFiles(this.folderPath + File.separator + this.fileName, this.info.getmFileUrl(), this.folderName, this.folderPath, this.extraPath, false);
                    // The cover upload gets null paths and true, so its callbacks call
                    // deleteDraftPaths with nulls, and its progress goes to the cover length.
                    this.fragment.uploadFolderFiles(this.drawInfo.getCoverPath(false), this.info.getmCoverUrl(), this.folderName, null, null, true);
                } else {
                    if (!file2.exists()) {
                        this.fragment.finishUploadDelayed(ResourceHelper.getString(decode(1076771684)), this.info, this.folderName);
                    } else {
                        this.fragment.finishUploadDelayed(ResourceHelper.getString(decode(1076771691)), this.info, this.folderName);
                    }
                    this.fragment.deleteDraftPaths(this.folderPath, this.extraPath);
                }
            } else {
                this.fragment.finishUploadDelayed(ResourceHelper.getString(decode(1076772465)), this.info, this.folderName);
                this.fragment.deleteDraftPaths(this.folderPath, this.extraPath);
            }
        } else {
            // A cancelled upload still cleans up its paths, but shows no message.
            this.fragment.deleteDraftPaths(this.folderPath, this.extraPath);
        }
    }

    @Override // net.evretro.hsj.fragments.LocalDraftFragment.UploadCallback
    public void onComplete() {
    }

    // XORs each byte of the value with the key's low byte.
    private static int decode(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0xc78aa23f;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }
}
