/*
 * Loads an image file downsampled toward a target size and turned upright from its EXIF
 * orientation, then writes bitmaps out as JPEG. compressToFile chains decodeScaled into
 * saveBitmap. saveBitmap recycles the bitmap it is given whether or not the write succeeds, so
 * callers must not use that bitmap afterwards. Failures come back as null rather than as
 * exceptions. The public methods are static synchronized, so they share the class lock and run one
 * at a time across threads.
 */
package net.evretro.hsj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.evretro.hsj.StringDecoder;

public class BitmapUtil {

    /**
     * 保存Bitmap文件
     */
    public synchronized static File saveBitmap(Bitmap bitmap, int quality, File destFile) {
        // Returns destFile on success and null on any exception. A null bitmap makes compress
        // throw a NullPointerException, which the last catch turns into null, so a failed decode
        // passed in from compressToFile also ends here as null.
        try {
            // 通过来创建的目标File文件所对应的创建输出流
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFile));
            // 调用bitmap的compress方法，准备开始输出字节流
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            // 调用flush方法，执行输出
            bos.flush();
            // 关闭流
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including success, so the bitmap is consumed by this call; the
            // null and isRecycled checks keep a null or already recycled bitmap from throwing
            // here.
            if(bitmap!=null&&!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            System.gc();
        }
        return destFile;
    }

    /**
     * 按照目标分辨率，等比例缩小或者放大图片
     *
     * @param srcPath  文件路径
     * @param expectedHeight 允许的最大高度
     * @param expectedWidth  允许的最大宽度
     */
    public synchronized static Bitmap decodeScaled(String srcPath, float expectedHeight, float expectedWidth) {
        // Reads the EXIF rotation first, then decodes twice: a bounds-only pass to learn the size,
        // and a real pass with a sample size chosen from the longer side.
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + srcPath);
        //先读取一下exif，然后保存
        int degree = readExifRotation(srcPath);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile loads no pixels and only fills outWidth and
        // outHeight, so the full image is never loaded just to measure it.
        opts.inJustDecodeBounds = true;// 只读边,不读内容
        int inSampleSize = 1;
        Bitmap res = null;
        BitmapFactory.decodeFile(srcPath, opts);
        // Reset here so the same options object decodes real pixels in the second pass.
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + opts.outWidth + StringDecoder.decode("") + opts.outHeight);
        /*
         * 根据最大高宽 计算应该的缩放比例
         */
        if (w > h && w > expectedWidth) {
            // The ratio is truncated to an int. A 4000x3000 landscape with expectedWidth 1000
            // gives 4 and decodes near 1000x750, while a width of 2500 gives 2.5, truncated to 2,
            // so the result stays wider than the target.
            int widthRatio = (int) (opts.outWidth / expectedWidth);
            inSampleSize = widthRatio;
        } else if (w < h && h > expectedHeight) {
            int heightRatio = (int) (opts.outHeight / expectedHeight);
            inSampleSize = heightRatio;
        }

        // A non-positive ratio falls back to 1, which decodes at full size.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + inSampleSize);
        opts.inSampleSize = inSampleSize;
        try {
            res = BitmapFactory.decodeFile(srcPath, opts);
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + degree);
            // Rotation builds a new bitmap through a Matrix. If that throws, res still holds the
            // unrotated decode, which is returned after the error is logged.
            if (degree != 0) {
                Matrix m = new Matrix();
                m.postRotate(degree); //旋转angle度

                res = Bitmap.createBitmap(res, 0, 0, res.getWidth(), res.getHeight(), m, true);//从新生成图片
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        // Null when the file could not be decoded, or when decoding threw before res was set.
        if (res == null) {
            return null;
        }

        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + inSampleSize + StringDecoder.decode("") + res.getWidth() + " " + res.getHeight());
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
        return res;
    }

    /**
     * Maps the four plain EXIF orientation values to rotation degrees. Any other value, such as a
     * mirrored one, and any IOException while reading the file leave the result at 0.
     */
    private static int readExifRotation(String srcPath) {
        ExifInterface exifInterface = null;
        int degree = 0;
        try {
            exifInterface = new ExifInterface(srcPath);
            int orientation = exifInterface.getAttributeInt(StringDecoder.decode(""), ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 压缩到指定区域
     */
    public synchronized static File compressToFile(String srcPath, float expectedHeight, float expectedWidth, int quality, String destPath){
        // decodeScaled is synchronized on the same class lock; the nested call still works because
        // the lock is reentrant for the thread that already holds it.
        Bitmap preBmp=decodeScaled(srcPath,expectedHeight,expectedWidth);
        return saveBitmap(preBmp, quality, new File(destPath));
    }
}
