/*
 * Runs off the UI thread to prepare and upload a batch of local image paths one at a time. Each
 * path becomes a Bitmap bounded by 1080 by 1920 and is written as a PNG to a temporary file chosen
 * by its index. That file goes to the activity's uploader with a generated name and an
 * ImageUploadCallback that carries the bitmap's size. The callbacks fill the shared works list.
 */
package net.evretro.hsj.album.view;

import android.graphics.Bitmap;

import com.vondear.rxtools.OooOOO0;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.fans.FansActions;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ToastHelper;

class LocalImageImportTask implements Runnable {

    final PaintAlbumWorkManagerActivity activity;
    final List images;
    final ArrayList works;

    LocalImageImportTask(PaintAlbumWorkManagerActivity activity, List images, ArrayList works) {
        this.activity = activity;
        this.images = images;
        this.works = works;
    }

    @Override
    public void run() {
        for (int i = 0; i < images.size(); i++) {
            Bitmap bitmap = OooOOO0.OooO((String) images.get(i), 1080, 1920);
            // A null Bitmap stops the loop, so later paths are never uploaded, while uploads
            // already started keep running.
            if (bitmap == null) {
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
                activity.dismissLoadingDialog();
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The loop index picks the temporary path, so each image in the batch gets the path
            // for its own index.
            String filePath = FileHelper.getTempImagePath(i);
            OooOOO0.OooOOO0(bitmap, filePath, Bitmap.CompressFormat.PNG);
            activity.uploader.uploadFileDefault(filePath, FansActions.buildUniqueNameSimple(11), new ImageUploadCallback(this, width, height));
        }
    }
}
