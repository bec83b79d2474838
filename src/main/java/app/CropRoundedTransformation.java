/*
 * Provides a Glide transformation that scales an image to fill the requested size and then rounds
 * its corners. transform picks one uniform scale from the aspect ratios and draws the source into
 * a pooled bitmap of exactly outWidth by outHeight. It then hands that bitmap to roundCorners,
 * which paints it through a shader clipped to a rounded rectangle of the given pixel radius. The
 * radius is the only state that equals, hashCode and the disk cache key depend on.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import app.util3.DisplayUtils;

public class CropRoundedTransformation extends CenterCrop {
    /**
     * The radius is in pixels. The default 0 makes roundCorners return its input untouched.
     */
    public float radius = 0f;

    public CropRoundedTransformation() {
        super();
    }

    public CropRoundedTransformation(int dp) {
        super();
        // Converts the corner size from dp to pixels once, at construction, using DisplayUtils.
        this.radius = DisplayUtils.dpToPx(dp);
    }

    /**
     * Rounds the corners by drawing a rounded rectangle filled with a clamped BitmapShader of the
     * source. Pixels outside the corners keep whatever the pooled bitmap held. The source is
     * returned as-is if it is null or the radius is 0.
     */
    public final Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null || radius == 0) return source;
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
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
        // This compares float radii exactly, so two instances built from the same dp value compare
        // equal.
        return o instanceof CropRoundedTransformation && ((CropRoundedTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() + Math.round(radius);
    }

    @NonNull
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        float scale;
        float dx;
        float dy;
        Matrix m = new Matrix();
        // This compares aspect ratios without dividing. If the source is relatively wider, scaling
        // by height fills the target and the sides overflow. Otherwise scaling by width fills it.
        // For example, 200x100 into 100x100 gives 20000 > 10000, so scale = 1 and the right half
        // is cut off.
        if (toTransform.getWidth() * outHeight > outWidth * toTransform.getHeight()) {
            scale = (float) outHeight / (float) toTransform.getHeight();
            dx = 0;
            dy = 0;
        } else {
            scale = (float) outWidth / (float) toTransform.getWidth();
            dx = 0;
            dy = 0;
        }

        m.setScale(scale, scale);
        // Both offsets are 0, so the scaled image stays anchored at the top-left and any overflow
        // is cropped from the right or bottom.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        // Keeps the source's config when it has one and falls back to ARGB_8888 when getConfig
        // returns null.
        Bitmap result = pool.get(outWidth, outHeight, toTransform.getConfig() != null
                ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        // Glide's helper copies the source's hasAlpha setting onto the result, so transparency
        // survives the redraw.
        TransformationUtils.setAlpha(toTransform, result);
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, m, paint);

        // The result passes through roundCorners, which takes a second pooled bitmap whenever the
        // radius is non-zero.
        return roundCorners(pool, result);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the class name plus the radius rounded to whole pixels, the same parts
        // hashCode uses.
        messageDigest.update((getClass().getName() + Math.round(radius)).getBytes());
    }
}
