/*
 * Draft-upload step when an existing idea is edited. It uploads the draft file under the given
 * object key and, on success, calls updateIdea with the captured text, the cover key passed in and
 * the new draft key. Failures of the upload or of the outer request post the error text to the
 * activity handler as MSG_ERROR_TOAST_RETRY.
 */
package net.evretro.hsj.activities;

import android.os.Message;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.OssUploader;

/**
 * 编辑绘意：新草稿上传后提交修改
 */
final class CreateDrawIdeaActivity$UpdateDraftCallback implements OssUploader.UploadCallback {
    final CreateDrawIdeaActivity activity;
    final String draftUrl;
    final String title;
    final String summary;
    final String content;
    /**
     * Cover key already settled before this step, forwarded unchanged to updateIdea.
     */
    final String cover;

    CreateDrawIdeaActivity$UpdateDraftCallback(CreateDrawIdeaActivity activity, String draftUrl, String title, String summary, String content, String cover) {
        this.activity = activity;
        this.draftUrl = draftUrl;
        this.title = title;
        this.summary = summary;
        this.content = content;
        this.cover = cover;
    }

    @Override
    public void onRetry(String objectKey, int bucketType) {
        // Type 9 matches the draft upload of the create path, so both paths store drafts the same
        // way.
        activity.uploader.putObject(draftUrl, objectKey, bucketType, 9, new OssUploader.ProgressCallback() {
            @Override
            public void onSuccess(String key) {
                // Argument order is title, summary, content, cover and then the draft key just
                // returned.
                activity.updateIdea(title, summary, content, cover, key);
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
     * Posts the error text as the Message's obj, so every failure in this flow reaches the same
     * MSG_ERROR_TOAST_RETRY handling.
     */
    static void fail(CreateDrawIdeaActivity activity, String errorMessage) {
        Message msg = Message.obtain(activity.handler, activity.MSG_ERROR_TOAST_RETRY, errorMessage);
        activity.handler.sendMessage(msg);
    }
}
