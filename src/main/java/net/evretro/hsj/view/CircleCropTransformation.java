/*
 * Glide bitmap transformation that center-crops the source to a square and paints it into a
 * circle, optionally shrunk by an inset fraction of the radius. Glide calls transform, which
 * delegates to the static createCircleBitmap. The inset feeds the disk cache key, equals and
 * hashCode, so transformations with different insets are cached separately.
 */
package net.evretro.hsj.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {
    /** Share of the radius left transparent around the circle (0 fills the square). */
    private final float inset;

    public CircleCropTransformation() {
        // An inset of 0 makes the circle's radius half the square side, so the circle touches all
        // four edges.
        this(0f);
    }

    public CircleCropTransformation(float inset) {
        this.inset = inset;
    }

    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int i, int i1) {
        // The requested target size in the last two parameters is ignored, so the output side is
        // always the shorter source edge.
        return createCircleBitmap(bitmapPool, bitmap, inset);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appending the inset to the class name gives each inset value its own disk cache entry,
        // matching equals and hashCode.
        messageDigest.update((getClass().getName() + inset).getBytes());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CircleCropTransformation && ((CircleCropTransformation) obj).inset == inset;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() + Float.floatToIntBits(inset);
    }

    public static Bitmap createCircleBitmap(BitmapPool pool, Bitmap source) {
        return createCircleBitmap(pool, source, 0f);
    }

    private static Bitmap createCircleBitmap(BitmapPool pool, Bitmap source, float inset) {
        if (source == null) {
            return null;
        }
        // Center crop to a square: a 400x300 source gives width 300, x = 50, y = 0, so 50 pixels
        // are cut from each side.
        int width = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - width) / 2;
        int y = (source.getHeight() - width) / 2;
        // The ARGB_8888 copy gives the shader a source in the same config as the pooled result,
        // whatever the input config was.
        Bitmap staring = source.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap squared = Bitmap.createBitmap(staring, x, y, width, width);

        Bitmap result = pool.get(width, width, Bitmap.Config.ARGB_8888);
        // The pool may have no bitmap of this size and config, in which case a fresh one is
        // allocated.
        if (result == null) {
            result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float roundPx = width / 2f;
        // Radius is half the side times (1 - inset): with width 300 and inset 0.1 the radius is
        // 135, leaving a 15 pixel ring around the circle that is not painted.
        canvas.drawCircle(roundPx, roundPx, roundPx * (1f - inset), paint);
        return result;
    }
}
