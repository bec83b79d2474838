/*
 * Runnable that ImageLoadListener posts when a disk-cache file exists for the failed path: it
 * reloads the same image view from that local file at the bounded size saved in the listener.
 */
package chat.message;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

import java.io.File;

import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;

public class RetryLoadRunnable implements Runnable {
    public final File file;
    /**
     * Holds the listener's isPrimary flag: true when the primary cache lookup found the file.
     */
    public final boolean useCacheSignature;
    public final ImageLoadListener listener;

    public RetryLoadRunnable(ImageLoadListener listener, File file, boolean useCacheSignature) {
        this.listener = listener;
        this.file = file;
        this.useCacheSignature = useCacheSignature;
    }

    @Override
    public void run() {
        try {
            RequestBuilder<Drawable> requestBuilder = GlideUtil.requestWithContext(this.listener.context).load(this.file);
            // Only files from the secondary lookup get the path-based CacheKey signature. Files
            // from the primary lookup load with Glide's default key for the file.
            if (!this.useCacheSignature) {
                requestBuilder.signature(new MultiFolderDiskLruCacheWrapper.CacheKey(this.listener.path));
            }

            // size[0] and size[1] are the bounded width and height computed before the first
            // attempt.
            requestBuilder.apply(this.listener.options.override(this.listener.size[0], this.listener.size[1]))
                    .into(this.listener.imageView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

    }
}
