/*
 * Handles a failed Glide load of a chat image by pulling an HTTP status code out of the failure
 * and choosing a follow-up task, which it posts to a Handler. For most codes it looks for a
 * disk-cache file for the same path. It tries the primary lookup first and the secondary one
 * second. If a file is found it posts a RetryLoadRunnable that reloads from it. For codes 901, 902
 * and 46628, in either sign, it posts a RetryClickListener instead. The retry tasks read this
 * listener's fields to redraw the same view.
 */
package chat.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.imsdk.v2.V2TIMImageElem;

import java.io.File;
import java.util.List;

import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;

public class ImageLoadListener implements RequestListener<Drawable> {
    public final ImageView imageView;
    public final Context context;
    public final RequestOptions options;
    /**
     * Bounded display size {width, height} from ImageMessage.computeBoundedSize; cache-file
     * reloads use it as the override size.
     */
    public final int[] size;
    public final String path;
    public final ImageMessage imageMessage;
    public final ChatAdapter.ViewHolder holder;
    public final V2TIMImageElem elem;
    /**
     * width and height are the unbounded source dimensions, kept so a tap retry can run
     * loadImageInto again from the start.
     */
    public final int width;
    public final int height;

    public ImageLoadListener(ImageMessage imageMessage, Context context, RequestOptions options, ImageView imageView, ChatAdapter.ViewHolder holder, V2TIMImageElem elem, int width, int height, String path, int[] size) {
        this.imageMessage = imageMessage;
        this.context = context;
        this.options = options;
        this.holder = holder;
        this.elem = elem;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.path = path;
        this.size = size;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Stays 0 when no HttpException is found, and 0 leads to the cache-file branch below.
        int statusCode = 0;
        if (e != null) {
            // Only the first cause is checked, at most one nested GlideException deep:
            // GlideException → GlideException → HttpException(404) gives 404, but an HttpException
            // nested any deeper leaves 0.
            List<Throwable> causes = e.getCauses();
            if (causes != null && causes.size() > 0) {
                Throwable cause = causes.get(0);
                if (cause instanceof HttpException) {
                    statusCode = ((HttpException) cause).getStatusCode();
                } else if (cause instanceof GlideException) {
                    causes = ((GlideException) cause).getCauses();
                    if (causes != null && causes.size() > 0) {
                        cause = causes.get(0);
                        if (cause instanceof HttpException) {
                            statusCode = ((HttpException) cause).getStatusCode();
                        }
                    }
                }
            }
        }

        // Math.abs makes -901 behave like 901.
        if (Math.abs(statusCode) != 901 && Math.abs(statusCode) != 902 && Math.abs(statusCode) != 46628) {
            File cacheFile = MultiFolderDiskLruCacheWrapper.getCacheFile(this.path, true);
            boolean isPrimary = true;
            // The primary lookup found nothing, so the secondary lookup is tried, and isPrimary
            // records which lookup supplied the file.
            if (cacheFile == null) {
                cacheFile = MultiFolderDiskLruCacheWrapper.getCacheFile(this.path, false);
                isPrimary = false;
            }

            if (cacheFile != null) {
                (new Handler()).post(new RetryLoadRunnable(this, cacheFile, isPrimary));
                // Returning true tells Glide the failure is handled, so it does not apply its
                // error drawable to the target.
                return true;
            }

            // No cached copy exists, so Glide shows the error drawable from the options.
            return false;
        } else {
            (new Handler()).post(new RetryClickListener(this, statusCode));
            return true;
        }
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide put the loaded drawable into the target as usual.
        return false;
    }
}
