/*
 * Handles the cover-upload step when a new idea is created. onRetry uploads the activity's
 * coverUrl under the object key it is given. On success it either submits the idea at once, when
 * there is no draft, or chains into the draft upload and passes the cover key along. Any failure,
 * whether of the upload or of the outer request, posts the error text to the activity handler as
 * MSG_ERROR_TOAST_RETRY. The text fields are captured at construction, so later steps submit what
 * was entered when the upload began.
 */
package net.evretro.hsj.activities;

import android.os.Message;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.OssUploader;

/**
 * 新建绘意：封面上传后，有草稿时接着上传草稿，否则直接提交绘意
 */
final class CreateDrawIdeaActivity$CreateCoverCallback implements OssUploader.UploadCallback {
    final CreateDrawIdeaActivity activity;
    final String draftUrl;
    final String title;
    final String summary;
    final String content;

    CreateDrawIdeaActivity$CreateCoverCallback(CreateDrawIdeaActivity activity, String draftUrl, String title, String summary, String content) {
        this.activity = activity;
        this.draftUrl = draftUrl;
        this.title = title;
        this.summary = summary;
        this.content = content;
    }

    @Override
    public void onRetry(String objectKey, int bucketType) {
        // The cover path is read from the activity when the upload starts rather than captured in
        // this object; 10 is the upload type handed through to OssUploader.
        activity.uploader.putObject(activity.coverUrl, objectKey, bucketType, 10, new OssUploader.ProgressCallback() {
            @Override
            public void onSuccess(String key) {
                // A null or empty draftUrl means there is no draft, so the idea is created with a
                // null draft key.
                if (android.text.TextUtils.isEmpty(draftUrl)) {
                    activity.createIdea(title, summary, content, key, null);
                } else {
                    activity.uploadDraftImage(draftUrl, title, summary, content, key);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                fail(activity, errorMessage);
            }

            @Override
            public void onProgress2(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
    }

    @Override
    public void onFailure(String errorMessage) {
        fail(activity, errorMessage);
    }

    /**
     * Shared by both failure paths so they report the same way; Message.obtain takes a message
     * from the pool instead of allocating one.
     */
    static void fail(CreateDrawIdeaActivity activity, String errorMessage) {
        Message msg = Message.obtain(activity.handler, activity.MSG_ERROR_TOAST_RETRY, errorMessage);
        activity.handler.sendMessage(msg);
    }
}
