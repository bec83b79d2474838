/*
 * First step of putting a video into an idea's content. It uploads the local video file under the
 * given key, then hands the local path, the returned key and ossHost to the activity so that its
 * thumbnail is uploaded next. Failures of either request post the error text to the activity
 * handler as MSG_ERROR_TOAST_RETRY.
 */
package net.evretro.hsj.activities;

import android.os.Message;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.OssUploader;

/**
 * 绘意内容插入视频：视频上传后接着上传它的缩略图
 */
final class CreateDrawIdeaActivity$VideoUploadCallback implements OssUploader.UploadCallback {
    final CreateDrawIdeaActivity activity;
    final String path;
    final String ossHost;

    CreateDrawIdeaActivity$VideoUploadCallback(CreateDrawIdeaActivity activity, String path, String ossHost) {
        this.activity = activity;
        this.path = path;
        this.ossHost = ossHost;
    }

    @Override
    public void onRetry(String objectKey, int bucketType) {
        // Type 16 is the video's upload type; the thumbnail that follows uses 17.
        activity.uploader.putObject(path, objectKey, bucketType, 16, new OssUploader.ProgressCallback() {
            @Override
            public void onSuccess(String key) {
                // Passes the local path so the thumbnail can be taken from the same file, along
                // with the uploaded video's key.
                activity.uploadVideoThumbnail(path, key, ossHost);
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

    static void fail(CreateDrawIdeaActivity activity, String errorMessage) {
        Message msg = Message.obtain(activity.handler, activity.MSG_ERROR_TOAST_RETRY, errorMessage);
        activity.handler.sendMessage(msg);
    }
}
