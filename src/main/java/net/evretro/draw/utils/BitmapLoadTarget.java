/*
 * Receives the bitmap that BitmapLoadTask asked Glide for and hands it to the controller's
 * cover-saving step. The save also gets the task's output path, draft id and title. A failed load
 * reaches the same step with the error drawable turned into a bitmap, so the upload sequence goes
 * on either way.
 */
package net.evretro.draw.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BitmapLoadTarget extends SimpleTarget<Bitmap> {
    /**
     * Supplies the controller and the save arguments to both callbacks.
     */
    public final BitmapLoadTask bitmapLoadTask;

    public BitmapLoadTarget(BitmapLoadTask bitmapLoadTask) {
        this.bitmapLoadTask = bitmapLoadTask;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap,
                                @Nullable Transition<? super Bitmap> transition) {
        BitmapLoadTask task = bitmapLoadTask;
        CloudUploadController.invokeSaveCoverBitmap(task.controller, task.outputPath, task.draftId, task.title, bitmap);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        BitmapLoadTask task = bitmapLoadTask;
        CloudUploadController controller = task.controller;
        // Glide passes the error placeholder set in the request options here, so a broken icon
        // still yields a cover instead of stopping the chain.
        CloudUploadController.invokeSaveCoverBitmap(controller, task.outputPath, task.draftId, task.title, controller.drawableToBitmap(errorDrawable));
    }
}
