/*
 * Makes Glide's request manager hand out ImageRequestBuilder instances and always hold
 * ImageRequestOptions, so callers get the app's own builder and options types without casting.
 * as() builds the ImageRequestBuilder directly. Glide's asBitmap, asGif, asDrawable and load
 * methods build through as(), which makes the casts in the overrides below hold.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

public class GlideRequestManager extends com.bumptech.glide.RequestManager{

    public GlideRequestManager (@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @NonNull com.bumptech.glide.manager.RequestManagerTreeNode requestTracker, @NonNull Context context){
        super(glide,lifecycle,requestTracker,context);
    }

    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions options){
        // Options that are not already ImageRequestOptions are applied onto a new
        // ImageRequestOptions, so the stored options are always of that type.
        if (options instanceof ImageRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new ImageRequestOptions().apply(options));
        }
    }
    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<GifDrawable> asGif() {
        return (ImageRequestBuilder) super.asGif();
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every typed request starts here, sharing this manager's Glide instance and context.
        return new ImageRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable Uri bitmap) {
        // Glide's load overloads return the drawable builder created through as(), so this cast
        // and the ones below hold.
        return (ImageRequestBuilder<Drawable>) super.load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable File o) {
        return (ImageRequestBuilder<Drawable>) super.load(o);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable Object i) {
        return (ImageRequestBuilder<Drawable>) super.load(i);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer s) {
        return (ImageRequestBuilder<Drawable>) super.load(s);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable  String s) {
        return (ImageRequestBuilder<Drawable>) super.load(s);
    }
}
