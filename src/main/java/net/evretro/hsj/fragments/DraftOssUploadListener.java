/*
 * Handles the progress, success and error callbacks for one of the two object uploads a draft
 * makes, the draft file or its cover, and records the outcome in the UploadDraftInfo that both
 * uploads share. Progress is handed to the UI thread through DraftUploadProgressTask. When both
 * uploads have reported and both succeeded, it sends the syncDraft request, whose reply goes to
 * DraftUploadResultCallback; any other outcome finishes the upload with a message. Each success or
 * error callback ends by deleting the draft paths.
 */
package net.evretro.hsj.fragments;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import net.evretro.hsj.api.CloudApi2;
import app.AppState2;
import net.evretro.hsj.common.OssUploader;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.UploadDraftInfo;
import net.evretro.draw.utils.ResourceHelper;

class DraftOssUploadListener implements OssUploader.UploadListener {
    final String extraPath;
    final String folderName;
    /**
     * folderPath and extraPath are only passed to deleteDraftPaths; DraftUploadCompleteListener
     * passes null for both on the cover upload.
     */
    final String folderPath;
    final LocalDraftFragment fragment;
    final UploadDraftInfo info;
    /**
     * Chooses which progress field DraftUploadProgressTask overwrites: the cover length when true,
     * the draft length when false.
     */
    final boolean isCover;

    DraftOssUploadListener(LocalDraftFragment localDraftFragment, UploadDraftInfo uploadDraftInfo, String str, String str2, String str3, boolean z) {
        this.fragment = localDraftFragment;
        this.info = uploadDraftInfo;
        this.folderPath = str2;
        this.folderName = str;
        this.extraPath = str3;
        this.isCover = z;
    }

    @Override // net.evretro.hsj.common.OssUploader.UploadListener
    public void onProgress2(PutObjectRequest putObjectRequest, long j, long j2) {
        // Only the second argument is forwarded and j2 is unused; the info update and progress
        // display run on the host activity's UI thread.
        this.fragment.hostActivity.runOnUiThread(new DraftUploadProgressTask(this, j));
    }

    @Override // net.evretro.hsj.common.OssUploader.UploadListener
    public void onSuccess4(String str) {
        if (!this.info.isCancelUpload()) {
            // The counter is shared with the sibling upload, so a value of 2 means both have
            // reported. For example, if the draft succeeds (count 1, successes 1) and the cover
            // fails (count 2, successes 1), the else branch below finishes with a message.
            this.info.setUploadObjCount(this.info.getUploadObjCount() + 1);
            this.info.setUploadObjSuccessCount(this.info.getUploadObjSuccessCount() + 1);
            if (this.info.getUploadObjCount() == 2) {
                if (this.info.getUploadObjSuccessCount() == 2) {
                    // Both objects are stored, so the server is given the user id, draft uuid,
                    // name, both object names and the cover size, with the reply handled by
                    // DraftUploadResultCallback.
                    RetrofitManager.getInstance().createApi(CloudApi2.class).syncDraft(AppState2.currentUser.getId(), this.info.getmUuid(), this.info.getmName(), this.info.getmFileUrl(), this.info.getmCoverUrl(), this.info.getCoverWidth(), this.info.getCoverHeight()).enqueue(new DraftUploadResultCallback(this));
                } else if (!this.info.isCancelUpload()) {
                    this.fragment.finishUploadDelayed(ResourceHelper.getString(decode(642275346)), this.info, this.folderName);
                }
            }
        }
        // This runs even after a cancel, so cleanup happens once per upload callback.
        this.fragment.deleteDraftPaths(this.folderPath, this.extraPath);
    }

    @Override // net.evretro.hsj.common.OssUploader.UploadListener
    public void onError(String str) {
        // An error raises only the total count, so the success count can never reach 2 and the
        // pair ends in finishUploadDelayed.
        if (!this.info.isCancelUpload()) {
            this.info.setUploadObjCount(this.info.getUploadObjCount() + 1);
            if (this.info.getUploadObjCount() == 2) {
                this.fragment.finishUploadDelayed(ResourceHelper.getString(decode(642275346)), this.info, this.folderName);
            }
        }
        this.fragment.deleteDraftPaths(this.folderPath, this.extraPath);
    }

    // XORs each byte of the value with the key's low byte.
    private static int decode(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0xd4bf0759;
        }
        // Puts the four bytes back in their original positions, low byte first.
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }
}
