/*
 * Starts loading the controller's brush icon as a bitmap for a draft cover. The bitmap goes to a
 * BitmapLoadTarget built from this task, so the save step gets this task's path, draft id and
 * title. When there is no icon path, or an exception is thrown while starting the load, it moves
 * on to the next brush instead.
 */
package net.evretro.draw.utils;

import android.text.TextUtils;

import com.bumptech.glide.request.RequestOptions;

import net.evretro.hsj.R;

public class BitmapLoadTask implements Runnable {
    public final CloudUploadController controller;
    public final String outputPath;
    public final long draftId;
    public final String title;

    public BitmapLoadTask(CloudUploadController controller, String outputPath, long draftId, String title) {
        this.controller = controller;
        this.outputPath = outputPath;
        this.draftId = draftId;
        this.title = title;
    }

    @Override
    public void run() {
        try {
            // An inactive controller ends the chain here, and no next-brush call is made.
            if (!CloudUploadController.isActive(controller)) return;

            if (!TextUtils.isEmpty(CloudUploadController.getBrushIconPath(controller))) {
                // The no_photo placeholder becomes the error drawable that
                // BitmapLoadTarget.onLoadFailed converts.
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.mipmap.no_photo);
                GlideUtil.requestWithActivity(CloudUploadController.getActivity(controller))
                        .asBitmap()
                        .load(CloudUploadController.getBrushIconPath(controller))
                        .apply(requestOptions)
                        .into(new BitmapLoadTarget(this));
            } else {
                CloudUploadController.invokeUploadNextBrush(controller);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This only covers starting the request; later load failures arrive through
            // BitmapLoadTarget.
            CloudUploadController.invokeUploadNextBrush(controller);
        }
    }
}
