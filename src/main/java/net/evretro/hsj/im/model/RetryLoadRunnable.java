/*
 * Re-runs a Glide load of a local file into the view held by an ImageLoadListener, using that
 * listener's context, options and two-element size. When primary is false the request also gets a
 * CacheKey signature built from the listener's friendPath. A GlideException is printed, and the
 * run then ends without loading anything.
 */
package net.evretro.hsj.im.model;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

import java.io.File;

import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.MultiFolderDiskLruCacheWrapper;

class RetryLoadRunnable implements Runnable {
    final ImageLoadListener owner;
    final File file;
    /**
     * True loads the file with no signature; false keys the cache entry by owner.friendPath.
     */
    final boolean primary;

    RetryLoadRunnable(ImageLoadListener paramImageLoadListener, File paramFile, boolean paramBoolean) {
        this.owner = paramImageLoadListener;
        this.file = paramFile;
        this.primary = paramBoolean;
    }

    @Override
    public void run() {
        try {
            RequestBuilder<Drawable> request = GlideUtil.requestWithContext(owner.context).load(file);
            if (!primary)
                request.signature(new MultiFolderDiskLruCacheWrapper.CacheKey(owner.friendPath));
            // The requested size comes from selfPath[0] and selfPath[1], so selfPath must hold at
            // least two entries.
            request.apply(owner.options.override(owner.selfPath[0], owner.selfPath[1]))
                    .into(owner.imagePath);
            return;
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    private static int unmaskRetryInt(int value) {
        int[] resultBytes = new int[4];
        resultBytes[3] = (value >> 24) & 0xFF;
        resultBytes[2] = (value >> 16) & 0xFF;
        resultBytes[1] = (value >> 8) & 0xFF;
        resultBytes[0] = value & 0xFF;
        for (int index = 0; index < resultBytes.length; ++index) {
            // Only the low byte 0xD5 of the constant survives the masking, so the method is its
            // own inverse.
            resultBytes[index] ^= 0xFB6B74D5;
        }
        return (resultBytes[0] & 0xFF)
                | ((resultBytes[1] & 0xFF) << 8)
                | ((resultBytes[2] & 0xFF) << 16)
                | ((resultBytes[3] & 0xFF) << 24);
    }
}
