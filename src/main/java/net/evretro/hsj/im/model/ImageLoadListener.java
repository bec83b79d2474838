/*
 * Glide request listener that ImageMessageModel.loadImageInto attaches to each thumbnail load,
 * holding everything needed to redo that load. On failure it digs an HTTP status out of Glide's
 * exception. For a few codes it posts ErrorRetryRunnable; otherwise it posts FileLoadRunnable with
 * a disk-cached copy if one exists. Both are posted through a Handler so the new load into the
 * same view starts after this callback returns, because Glide does not allow starting loads from
 * inside listener callbacks. Success is left to Glide.
 */
package net.evretro.hsj.im.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.tencent.imsdk.v2.V2TIMImageElem;

import java.io.File;
import java.util.List;

import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;

class ImageLoadListener implements com.bumptech.glide.request.RequestListener<Drawable> {
    final ChatAdapter.ViewHolder holder;
    final V2TIMImageElem elem;
    /**
     * Unscaled source width and height, kept so a retry can rerun loadImageInto from scratch.
     */
    final int rawWidth;
    final int rawHeight;
    final String path;
    /**
     * Thumbnail width and height from computeThumbSize, reused as the override size for the
     * cached-file load.
     */
    final int[] sizes;
    final ImageMessageModel model;
    final Context context;
    final com.bumptech.glide.request.RequestOptions requestOptions;
    final ImageView imageView;

    ImageLoadListener(ImageMessageModel model, Context context, com.bumptech.glide.request.RequestOptions requestOptions, ImageView imageView, ChatAdapter.ViewHolder holder, V2TIMImageElem elem, int rawWidth, int rawHeight, String path, int[] sizes) {
        this.model = model;
        this.context = context;
        this.requestOptions = requestOptions;
        this.imageView = imageView;
        this.holder = holder;
        this.elem = elem;
        this.rawWidth = rawWidth;
        this.rawHeight = rawHeight;
        this.path = path;
        this.sizes = sizes;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstGlobalListener) {
        // Stays 0 when no HTTP status is found. 0 matches none of the codes below, so control goes
        // to the cache fallback.
        int httpErrorCode = 0;
        // Only the first cause is examined, and only one level deep: if it is itself a
        // GlideException, the first of its causes is checked for an HttpException.
        if (e != null) {
            List<Throwable> causes = e.getCauses();
            if (causes != null && causes.size() > 0) {
                Throwable cause = causes.get(0);
                if (cause instanceof HttpException) {
                    httpErrorCode = ((HttpException) cause).getStatusCode();
                } else if (cause instanceof GlideException) {
                    List<Throwable> nestedCauses = ((GlideException) cause).getCauses();
                    if (nestedCauses != null && nestedCauses.size() > 0) {
                        Throwable nestedCause = nestedCauses.get(0);
                        if (nestedCause instanceof HttpException) {
                            httpErrorCode = ((HttpException) nestedCause).getStatusCode();
                        }
                    }
                }
            }
        }

        int absCode = Math.abs(httpErrorCode);
        // Absolute values let a negated status match too, so -901 gives 901 and takes this path.
        // Returning true tells Glide the failure is handled, so Glide does not apply its error
        // drawable here; ErrorRetryRunnable applies it instead.
        if (absCode == 901 || absCode == 902 || absCode == 46628) {
            new Handler().post(new ErrorRetryRunnable(this, httpErrorCode));
            return true;
        }

        // Fall back to a cached copy of the image, if there is one
        File lockedCacheFile = MultiFolderDiskLruCacheWrapper.getCacheFile(path, true);
        // Records which lookup produced the file: true for the first call, false after falling
        // back to the second. FileLoadRunnable uses this to decide whether to add the CacheKey
        // signature.
        boolean lockedFound = true;
        if (lockedCacheFile == null) {
            lockedCacheFile = MultiFolderDiskLruCacheWrapper.getCacheFile(path, false);
            lockedFound = false;
        }

        if (lockedCacheFile != null) {
            new Handler().post(new FileLoadRunnable(this, lockedCacheFile, lockedFound));
            return true;
        }

        // With no special code and no cached file, returning false lets Glide show the error
        // drawable from the request options.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide set the drawable on the target as usual.
        return false;
    }
}
