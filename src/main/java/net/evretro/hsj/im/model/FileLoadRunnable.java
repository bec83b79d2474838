/*
 * Loads an on-disk cached copy of an image whose network load failed into the same image view.
 * ImageLoadListener finds the file, records which cache lookup found it, and posts this runnable.
 * The request reuses the listener's options and thumbnail size.
 */
package net.evretro.hsj.im.model;

import android.graphics.drawable.Drawable;

import java.io.File;

import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;

class FileLoadRunnable implements Runnable {
    final File file;
    final boolean primary;
    final ImageLoadListener listener;

    FileLoadRunnable(ImageLoadListener listener, File file, boolean primary) {
        this.listener = listener;
        this.file = file;
        this.primary = primary;
    }

    @Override
    public void run() {
        com.bumptech.glide.RequestBuilder<Drawable> requestManager;
        try {
            requestManager = GlideUtil.requestWithContext(listener.context)
                    .load(file);

            // A file from the second lookup (getCacheFile with false) gets a CacheKey signature
            // built from the original source, the same signature loadImageInto used. A file from
            // the first lookup is loaded without a signature.
            if (!primary) {
                requestManager.signature(new MultiFolderDiskLruCacheWrapper.CacheKey(listener.path));
            }

            // sizes is the thumbnail width and height that computeThumbSize produced in
            // loadImageInto.
            requestManager.apply(listener.requestOptions.override(
                    listener.sizes[0],
                    listener.sizes[1]
            )).into(listener.imageView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }
}
