/*
 * Receives one uploader result per image of an ImageUploadTask. Each success appends an AlbumWork
 * with the returned url and that image's size to the task's shared list. When the additions reach
 * the number of picked paths, it closes the upload dialog and posts UploadCompleteRunnable to the
 * UI thread to save.
 */
package net.evretro.hsj.album.view;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.util.List;

import net.evretro.hsj.common.OssUploader;
import net.evretro.hsj.net.bean.AlbumWork;
import net.evretro.draw.utils.ToastHelper;

class UploadCallback implements OssUploader.UploadListener {
    final List works;
    final int width;
    final int height;
    final int startSize;
    final ImageUploadTask task;

    UploadCallback(ImageUploadTask task, List works, int width, int height, int startSize) {
        this.task = task;
        this.works = works;
        this.width = width;
        this.height = height;
        this.startSize = startSize;
    }

    @Override
    public void onError(String message) {
        task.activity.dismissUploadDialog();
        ToastHelper.show(message, ToastHelper.ToastType.ERROR);
    }

    @Override
    public void onSuccess(String url) {
        works.add(new AlbumWork(0L, url, width, height, 2));
        // For example, with startSize 4 and three paths, the third success makes the size 7, and 7
        // − 4 = 3 meets the goal.
        if (works.size() - startSize >= task.imagePaths.size()) {
            task.activity.dismissUploadDialog();
            task.activity.runOnUiThread(new UploadCompleteRunnable(this));
        }
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }
}
