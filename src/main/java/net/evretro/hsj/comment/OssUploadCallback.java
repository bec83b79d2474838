/*
 * Progress callback for the retry upload that UploadCallback.onRetry starts. On success it posts
 * the comment with the object key it was built with, not the url passed in. On failure it shows
 * the message, closes the progress dialog and clears sending so the user can send again.
 */
package net.evretro.hsj.comment;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import net.evretro.draw.utils.ToastHelper;

import app.OssUploader;

class OssUploadCallback implements OssUploader.ProgressCallback {
    private final UploadCallback uploadCallback;
    private final String objectKey;

    OssUploadCallback(UploadCallback uploadCallback, String objectKey) {
        this.uploadCallback = uploadCallback;
        this.objectKey = objectKey;
    }

    @Override
    public void onSuccess(String url) {
        uploadCallback.chatInput.addComment(uploadCallback.commentText,
                objectKey, uploadCallback.chatInput.localCommentPicPath);
    }

    @Override
    public void onFailure(String msg) {
        ToastHelper.show(msg);
        uploadCallback.chatInput.progressDialogDismiss();
        uploadCallback.chatInput.sending = false;
    }

    @Override
    public void onProgress2(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {

    }
}
