/*
 * Retries a thumbnail load from a disk cache file after a failure, reusing the failed request's
 * context, path, options and requested size, and draws the result into the quote view's image.
 */
package net.evretro.hsj.im.reply;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

import java.io.File;

import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;

public class RetryLoadRunnable implements Runnable {
    public final ThumbLoadListener thumbListener;
    public final File file;
    public final boolean cached;

    public RetryLoadRunnable(ThumbLoadListener thumbListener, File file, boolean cached) {
        this.thumbListener = thumbListener;
        this.file = file;
        this.cached = cached;
    }

    @Override
    public void run() {
        try {
            RequestBuilder<Drawable> r = GlideUtil.requestWithContext(thumbListener.context).load(file);
            // A file from the fallback lookup gets a cache key built from the path as the request
            // signature, so that key becomes part of Glide's cache key for this load.
            if (!cached) {
                r.signature(new MultiFolderDiskLruCacheWrapper.CacheKey(thumbListener.path));
            }
            // reqSize must have at least two entries, passed to override as width (index 0) then
            // height (index 1).
            r.apply(thumbListener.options.override(thumbListener.reqSize[0], thumbListener.reqSize[1]))
                    .into(thumbListener.imageReplyQuoteView.imageMsgIv);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }
}
