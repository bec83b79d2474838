/*
 * Receives the outcome of one image upload started by LocalImageImportTask. Success and failure
 * both bump the activity's shared uploadedCount, so the batch total is reached either way. On
 * success the uploaded image is recorded as a work in the task's list. In both cases a runnable is
 * posted to the UI thread, and that runnable submits the batch once every upload has reported.
 */
package net.evretro.hsj.album.view;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.common.OssUploader;
import net.evretro.draw.utils.ToastHelper;

class ImageUploadCallback implements OssUploader.UploadListener {
    final LocalImageImportTask task;
    /**
     * Size of the bitmap that was uploaded, copied into the new work on success because the upload
     * result carries only the path.
     */
    final int width;
    final int height;

    ImageUploadCallback(LocalImageImportTask task, int width, int height) {
        this.task = task;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onError(String err) {
        task.activity.dismissLoadingDialog();
        ToastHelper.show(err, ToastHelper.ToastType.ERROR);
        task.activity.uploadedCount++;
        task.activity.runOnUiThread(new UploadFailedRunnable(this));
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }

    @Override
    public void onSuccess(String data) {
        task.activity.uploadedCount++;
        PaintAlbumWork work = new PaintAlbumWork();
        work.setType(2);
        work.setImgPath(data);
        work.setWidth(width);
        work.setHeight(height);
        // The list is shared by every callback of the same task and is sent as a whole by the
        // completion runnable.
        task.works.add(work);
        task.activity.runOnUiThread(new UploadDoneRunnable(this));
    }
}
