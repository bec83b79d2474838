/*
 * Implements a Glide bitmap transformation that blurs a loaded image. transform first shrinks the
 * source by the sampling factor into a pooled ARGB_8888 bitmap, then passes it to
 * BitmapBlur.fastBlur with the radius. radius and sampling are the only state that equals and
 * hashCode compare, and they feed into the disk cache key. Because of this, Glide treats two
 * instances with the same settings as the same transformation.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import app.text.StringResources;
import app.util3.BitmapBlur;

public class BlurTransformation extends BitmapTransformation {
  public int radius;
  public int sampling;

  /**
   * Prefix shared by hashCode and updateDiskCacheKey. Changing it changes both the memory and disk
   * cache keys.
   */
  public static final String ID = StringResources.TextCodec.decryptText("");
  /**
   * These defaults are read only when a constructor runs, so changing them affects only instances
   * created afterwards.
   */
  public static int defaultRadius = 25;
  public static int defaultSampling = 1;

  public BlurTransformation() {
    this(defaultRadius, defaultSampling);
  }

  public BlurTransformation(int radius) {
    this(radius, defaultSampling);
  }

  public BlurTransformation(int radius, int sampling) {
    this.radius = radius;
    this.sampling = sampling;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof BlurTransformation) {
      BlurTransformation other = (BlurTransformation) o;
      return other.radius == this.radius && other.sampling == this.sampling;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Equal radius and sampling always yield equal hashes, matching equals. For example, radius 25
    // and sampling 1 give ID.hashCode() + 25000 + 10.
    return ID.hashCode() + radius * 1000 + sampling * 10;
  }

  @Override
  public String toString() {
    return StringResources.TextCodec.decryptText("") + radius +
        StringResources.TextCodec.decryptText("") + sampling + StringResources.TextCodec.decryptText("");
  }

  @Override
  public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                                 int outWidth, int outHeight) {
    // Integer division rounds down. A 1000x750 source with sampling 4 gives 250x187. A sampling of
    // 0 throws ArithmeticException here.
    int scaledWidth = toTransform.getWidth() / sampling;
    int scaledHeight = toTransform.getHeight() / sampling;
    Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // Scaling the canvas by 1/sampling lets the full-size source, drawn at 0,0, fill the smaller
    // bitmap.
    canvas.scale(1 / (float) sampling, 1 / (float) sampling);
    Paint paint = new Paint();
    if(toTransform.hasAlpha())
      canvas.drawColor(Color.WHITE);
    // Bitmap filtering smooths the downscale, so the blur starts from fewer aliasing artefacts.
    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    canvas.drawBitmap(toTransform, 0, 0, paint);

    bitmap = BitmapBlur.fastBlur(bitmap, radius, true);
    return bitmap;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The key is ID followed by radius and sampling as decimal text. For example, radius 25 and
    // sampling 1 append "251".
    messageDigest.update((ID + radius + sampling).getBytes(Key.CHARSET));
  }
}
