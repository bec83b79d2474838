/*
 * Handles Glide results for quote thumbnails. On a failed load it looks the path up in the
 * multi-folder disk cache, first with true and then with false, and posts a RetryLoadRunnable for
 * any file it finds. That runnable reads this listener's fields to rebuild the request, so they
 * are shared state. Successful loads go on to Glide's normal handling.
 */
package net.evretro.hsj.im.reply;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;

public class ThumbLoadListener implements RequestListener<Drawable> {
    public final ImageReplyQuoteView imageReplyQuoteView;
    public final String path;
    public final Context context;
    public final RequestOptions options;
    public final int[] reqSize;

    public ThumbLoadListener(ImageReplyQuoteView imageReplyQuoteView, String path, Context context, RequestOptions options, int[] reqSize) {
        this.imageReplyQuoteView = imageReplyQuoteView;
        this.path = path;
        this.context = context;
        this.options = options;
        this.reqSize = reqSize;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
        // The true lookup is tried first; cached records which lookup gave the file and decides
        // whether the retry adds a path signature.
        File file = MultiFolderDiskLruCacheWrapper.getCacheFile(path, true);
        boolean cached = true;
        if (file == null) {
            file = MultiFolderDiskLruCacheWrapper.getCacheFile(path, false);
            cached = false;
        }
        if (file != null) {
            // A no-argument Handler needs a Looper on the calling thread, and posting runs the
            // retry after this callback returns; returning true tells Glide the failure is
            // handled.
            new Handler().post(new RetryLoadRunnable(this, file, cached));
            return true;
        }
        // When neither lookup finds a file, Glide goes on with its normal failure handling on the
        // target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
        // Returning false lets Glide set the drawable on the target as usual.
        return false;
    }
}
