/*
 * Runs on the activity's executor and turns each picked local image path into a PNG at a temp path
 * chosen by its index, then passes that file to the activity's uploader. Every upload gets its own
 * UploadCallback, and all of them share one list of the album's current works and that list's
 * starting size. The callbacks use these to tell when every image is in.
 */
package net.evretro.hsj.album.view;

import android.graphics.Bitmap;

import java.util.List;

import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.net.bean.AlbumWork;
import net.evretro.hsj.fans.FansActions;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ToastHelper;

class ImageUploadTask implements Runnable {
    final List imagePaths;
    final PaintAlbumManagerActivity activity;

    ImageUploadTask(PaintAlbumManagerActivity activity, List imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public void run() {
        List<AlbumWork> arr = activity.getAlbumWorks();
        // oldLen is the work count before any upload adds to arr; UploadCallback subtracts it to
        // count finished uploads.
        int oldLen = arr.size();
        for (int i = 0; i < imagePaths.size(); i++) {
            Bitmap bmp = com.vondear.rxtools.OooOOO0.OooOO0O((String) imagePaths.get(i), 1080, 1920);
            // A null bitmap for any path shows an error toast, closes the upload dialog and ends
            // the loop before any later path is handled.
            if (bmp == null) {
                ToastHelper.show(StringDecoder.decode(""), ToastHelper.ToastType.ERROR);
                activity.dismissUploadDialog();
                return;
            }
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            String path = FileHelper.getTempImagePath(i);
            com.vondear.rxtools.OooOOO0.OooOOOO(bmp, path, Bitmap.CompressFormat.PNG);
            activity.ossUploader.upload(path, FansActions.buildUniqueNameSimple(11), new UploadCallback(this, arr, width, height, oldLen));
        }
    }
}
