/*
 * Supplies the banner's image loader: each image is loaded through GlideUtil with a rounded-corner
 * transform of radius 5, and a rejected context only prints a stack trace, leaving the view
 * unloaded.
 */
package net.evretro.draw.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

import app.RoundedCornersTransformation;

/**
 * 功能：Glide图片加载接口
 */

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(final Context context, Object path, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCornersTransformation(5));

        try {
            // requestWithContext throws GlideException for a null or destroyed activity context,
            // so the load is skipped instead of crashing.
            GlideUtil.requestWithContext(context).load(path).apply(requestOptions).into(imageView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

    }

}
