/*
 * Runnable that DraftOssUploadListener.onProgress2 posts with one progress value. On the UI thread
 * it writes that value into the cover or draft length of the shared info, depending on which
 * upload reported it, and then refreshes the progress display.
 */
package net.evretro.hsj.fragments;

class DraftUploadProgressTask implements Runnable {
    final DraftOssUploadListener parent;
    final long progress;

    DraftUploadProgressTask(DraftOssUploadListener draftOssUploadListener, long j) {
        this.parent = draftOssUploadListener;
        this.progress = j;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Cancellation is checked when the task runs, not when it was posted, so updates queued
        // before a cancel are dropped.
        if (!this.parent.info.isCancelUpload()) {
            DraftOssUploadListener draftOssUploadListener = this.parent;
            if (draftOssUploadListener.isCover) {
                // The value replaces the stored length rather than adding to it, so each callback
                // must carry the running amount for that object.
                draftOssUploadListener.info.setUploadCoverLength(this.progress);
            } else {
                draftOssUploadListener.info.setUploadDraftLength(this.progress);
            }
            DraftOssUploadListener draftOssUploadListener2 = this.parent;
            draftOssUploadListener2.fragment.showUploadProgress(draftOssUploadListener2.info);
        }
    }

    // XORs each byte of the value with the key's low byte.
    private static int decode(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0x1c39ad6c;
        }
        return (iArr[0] & 255) | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }
}
