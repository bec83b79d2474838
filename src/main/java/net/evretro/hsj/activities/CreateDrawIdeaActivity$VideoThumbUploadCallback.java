/*
 * Last step of putting a video into an idea's content. It uploads the local thumbnail file under
 * the given key; on success it closes the progress dialog on the UI thread and inserts the image
 * into the editor at ossHost followed by the key, together with the thumbnail's aspect ratio. Any
 * failure posts the error text to the activity handler as MSG_ERROR_TOAST_RETRY.
 */
package net.evretro.hsj.activities;

import android.os.Message;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.OssUploader;

/**
 * 绘意内容插入视频：缩略图上传后把它放进编辑器
 */
final class CreateDrawIdeaActivity$VideoThumbUploadCallback implements OssUploader.UploadCallback {
    final CreateDrawIdeaActivity activity;
    final String localThumb;
    /**
     * Used only for its size, to compute the ratio given to the editor with the image.
     */
    final android.graphics.Bitmap thumbnail;
    final String fileName;
    final String ossHost;

    CreateDrawIdeaActivity$VideoThumbUploadCallback(CreateDrawIdeaActivity activity, String localThumb, android.graphics.Bitmap thumbnail, String fileName, String ossHost) {
        this.activity = activity;
        this.localThumb = localThumb;
        this.thumbnail = thumbnail;
        this.fileName = fileName;
        this.ossHost = ossHost;
    }

    @Override
    public void onRetry(String objectKey, int bucketType) {
        // Type 17 is the thumbnail's upload type; the video itself used 16 in the step before this
        // one.
        activity.uploader.putObject(localThumb, objectKey, bucketType, 17, new OssUploader.ProgressCallback() {
            @Override
            public void onSuccess(String key) {
                // Height over width as a float: a 1280 by 720 thumbnail gives 720 / 1280 = 0.5625.
                // The 1.0f makes the division floating point, since integer division would give 0.
                final float ratio = thumbnail.getHeight() * 1.0f / thumbnail.getWidth();
                // The dialog and the editor belong to the UI, so both calls run on the main
                // thread; the ratio is computed beforehand on whichever thread delivers onSuccess.
                activity.runOnUiThread(() -> {
                    activity.dismissProgressDialog();
                    // The URL is ossHost and the key joined exactly as they are, with nothing
                    // inserted between them.
                    activity.editorToolbar.insertImage(ossHost + key, ratio);
                });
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
