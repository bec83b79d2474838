package net.evretro.draw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image sizes, long-image kinds, rotation and compression of picture files.
 */
public final class ImageUtils {

    /** A side this many times the other makes a long image. */
    public static final float LONG_RATIO = 3f;
    /** The longest side a compressed picture keeps. */
    public static final int COMPRESS_MAX_SIDE = 1920;
    /** The largest side a picture is shown at (the usual GL texture limit). */
    public static final int MAX_TEXTURE_SIDE = 4096;
    private static final int DEFAULT_QUALITY = 90;

    public enum LongImgType {
        NORMAL, VERTICAL_LONG, HORIZONTAL_LONG
    }

    public static class ImageInfo2 {
        public int width;
        public int height;
        public String mimeType;
    }

    public interface ImageCompressListener {
        void onStart();

        void onProgress(int progress, int max);

        /** The compressed file's path, empty when the picture could not be compressed. */
        void onSuccess(String path);
    }

    private ImageUtils() {
    }

    public static LongImgType getLongImgType(float width, float height) {
        if (width <= 0 || height <= 0) {
            return LongImgType.NORMAL;
        }
        if (height >= width * LONG_RATIO) {
            return LongImgType.VERTICAL_LONG;
        }
        if (width >= height * LONG_RATIO) {
            return LongImgType.HORIZONTAL_LONG;
        }
        return LongImgType.NORMAL;
    }

    /** Width and height of a picture file, {0, 0} when it is none. */
    public static int[] getImageSize(String path) {
        ImageInfo2 info = getImageInfo(path);
        return new int[]{info.width, info.height};
    }

    public static ImageInfo2 getImageInfo(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        ImageInfo2 info = new ImageInfo2();
        info.width = Math.max(options.outWidth, 0);
        info.height = Math.max(options.outHeight, 0);
        info.mimeType = options.outMimeType;
        return info;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isValidImage(String path) {
        ImageInfo2 info = getImageInfo(path);
        return info.width > 0 && info.height > 0;
    }

    /** True when both sides fit in a texture. */
    public static boolean checkImageSize(int width, int height) {
        return width > 0 && height > 0 && width <= MAX_TEXTURE_SIDE && height <= MAX_TEXTURE_SIDE;
    }

    public static Bitmap getBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** The clockwise rotation a picture's EXIF data asks for: 0, 90, 180 or 270. */
    public static int getExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** Writes a bitmap as PNG for a ".png" path, else as JPEG; a quality below 0 takes the default. */
    public static boolean saveToFile(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        FileHelper.prepareFile(path);
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, quality < 0 ? DEFAULT_QUALITY : quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the picture at {@code src} upright to {@code dst}, scaled down to fit in
     * maxWidth x maxHeight when both are above 0.
     */
    public static boolean saveCompressedImage(String src, String dst, int maxWidth, int maxHeight) {
        ImageInfo2 info = getImageInfo(src);
        if (info.width <= 0 || info.height <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth > 0 && maxHeight > 0) {
            int sample = 1;
            while (info.width / (sample * 2) >= maxWidth && info.height / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        Bitmap bitmap = decode(src, options);
        if (bitmap == null) {
            return false;
        }
        bitmap = rotateBitmap(getExifRotation(src), bitmap);
        if (maxWidth > 0 && maxHeight > 0) {
            float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
            if (scale < 1f) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
        }
        boolean ok = saveToFile(bitmap, dst, DEFAULT_QUALITY);
        bitmap.recycle();
        return ok;
    }

    /** Compresses a picture on a worker thread into the image temp folder and tells the listener. */
    public static void compressImage(final String path, final ImageCompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                String dst = FileHelper.getImageTempDir() + File.separator + System.currentTimeMillis() + ".jpg";
                boolean ok = saveCompressedImage(path, dst, COMPRESS_MAX_SIDE, COMPRESS_MAX_SIDE);
                listener.onProgress(1, 1);
                listener.onSuccess(ok ? dst : "");
            }
        }, "image-compress").start();
    }
}
