/*
 * Provides a Glide transformation that first applies CenterCrop, which scales and crops the image
 * centred to the requested size. It then rounds the corners of that result by a pixel radius fixed
 * at construction. roundCorners draws the cropped bitmap through a clamped shader onto a rounded
 * rectangle. The radius is the only state in equals, hashCode and the disk cache key.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

import app.util3.DisplayUtils;

public class RoundedCornersTransformation extends CenterCrop {
    public float radius = 0f;

    public RoundedCornersTransformation(int dp) {
        super();
        // The dp value becomes pixels through DisplayUtils. It is stored as a float and compared
        // exactly in equals.
        this.radius = DisplayUtils.dpToPx(dp);
    }

    /**
     * Returns null for a null source. Unlike CropRoundedTransformation, it does not skip a zero
     * radius, so it still redraws into a new bitmap.
     */
    public final Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Creates a fresh bitmap when the pool returns null, so drawing never targets a null
        // canvas.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() + Math.round(radius);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // CenterCrop scales the source to cover outWidth by outHeight and trims the excess equally
        // from both sides before rounding.
        Bitmap transform = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, transform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Built from the class name and the radius rounded to pixels, so instances with the same
        // rounded radius share disk cache entries.
        messageDigest.update((getClass().getName() + Math.round(radius)).getBytes());
    }
}
