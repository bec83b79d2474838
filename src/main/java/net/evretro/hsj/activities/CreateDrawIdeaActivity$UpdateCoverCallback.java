/*
 * Cover-upload step when an existing idea is edited. It uploads the activity's coverUrl under the
 * given key and, on success, calls saveIdea with the stored text and the new cover key. Unlike the
 * create path, it never chains a draft upload. Both failure paths post the error text to the
 * activity handler as MSG_ERROR_TOAST_RETRY.
 */
package net.evretro.hsj.activities;

import android.os.Message;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.OssUploader;

/**
 * 编辑绘意：新封面上传后保存绘意
 */
final class CreateDrawIdeaActivity$UpdateCoverCallback implements OssUploader.UploadCallback {
    final CreateDrawIdeaActivity activity;
    final String title;
    final String summary;
    final String content;

    CreateDrawIdeaActivity$UpdateCoverCallback(CreateDrawIdeaActivity activity, String title, String summary, String content) {
        this.activity = activity;
        this.title = title;
        this.summary = summary;
        this.content = content;
    }

    @Override
    public void onRetry(String objectKey, int bucketType) {
        // coverUrl is read from the activity when the retry begins, so the upload uses whatever
        // cover is current at that moment.
        activity.uploader.putObject(activity.coverUrl, objectKey, bucketType, 10, new OssUploader.ProgressCallback() {
            @Override
            public void onSuccess(String key) {
                activity.saveIdea(title, summary, content, key);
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
     * The message text travels as the Message's obj, so the handler can show the server or upload
     * error for MSG_ERROR_TOAST_RETRY.
     */
    static void fail(CreateDrawIdeaActivity activity, String errorMessage) {
        Message msg = Message.obtain(activity.handler, activity.MSG_ERROR_TOAST_RETRY, errorMessage);
        activity.handler.sendMessage(msg);
    }
}
