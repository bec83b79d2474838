/* Replacement for RxTools (com.vondear.rxtools, obfuscated names): the file, image, device, time, zip, permission and network helpers the app calls, over java.io, java.util.zip and android.graphics. */
/* Image tool: bytes to bitmap (OooO0O0) and back (OooO00o), a file decoded within a size (OooOO0O, OooO, OooO0oo) or whole
   (OooO0oO), saved (OooOOOO, OooOOO0), compressed under a byte count (OooO0o), clipped (OooO0o0); OooOOoo deletes a file. */
package com.vondear.rxtools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class OooOOO0 {
    public static Bitmap OooO0O0(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] OooO00o(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    public static Bitmap OooOO0O(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while ((options.outWidth / (sample * 2)) >= maxWidth || (options.outHeight / (sample * 2)) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap OooO(String path, int maxWidth, int maxHeight) {
        return OooOO0O(path, maxWidth, maxHeight);
    }

    public static Bitmap OooO0oo(String path, int maxWidth, int maxHeight) {
        return OooOO0O(path, maxWidth, maxHeight);
    }

    public static Bitmap OooO0oO(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }

    public static boolean OooOOOO(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean OooOOO0(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return OooOOOO(bitmap, path, format);
    }

    /* JPEG at the highest quality that keeps under maxBytes, written to the file. */
    public static File OooO0o(Bitmap bitmap, long maxBytes, File file) {
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = null;
        for (int quality = 100; quality > 0; quality -= 10) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            if (bytes.length <= maxBytes) {
                break;
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap OooO0o0(Bitmap bitmap, int x, int y, int width, int height) {
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    public static boolean OooOOoo(String path) {
        return OooOO0O.OooOOoo(path);
    }
}
