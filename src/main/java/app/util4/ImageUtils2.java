/*
 * Static bitmap and screen helpers. They draw one bitmap centered over another, scale a bitmap to
 * a target width while keeping its aspect ratio, read the default display size and write debug
 * logs.
 */
package app.util4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.text.TextCodec;

public class ImageUtils2 {

    public static Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2) {

        // A null base bitmap yields null. Otherwise the output has the base bitmap's size in
        // ARGB_8888.
        if(bmp1 == null){
            return null;
        }


        int width1 = bmp1.getWidth();
        int height1 = bmp1.getHeight();

        Bitmap newBitmap = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bmp1, 0, 0, null);

        // center the second bitmap over the first
        int bmp1X = (width1 - bmp2.getWidth()) / 2;
        // For a 100x100 base and a 40x20 overlay, the offset is (30, 40). An overlay larger than
        // the base gets a negative offset and is clipped.
        int bmp1Y = (height1 - bmp2.getHeight()) / 2;
        canvas.drawBitmap(bmp2, bmp1X, bmp1Y, null);

        canvas.save();
        canvas.restore();

        return newBitmap;
    }

    public static Bitmap scaleBitmap(Bitmap originBitmap, int maxW) {
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        // The height keeps the aspect ratio using integer arithmetic. For example, 1000x500 with
        // maxW 400 gives a height of 200, so both scales are 0.4.
        int newHeight = maxW * height / width;
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) maxW) / width;
        float scaleHeight = ((float) newHeight) / height;
        // Bitmaps narrower than a fifth of maxW are returned unchanged; for maxW 400, that means
        // widths under 80. Wider ones are scaled up or down to exactly maxW.
        if (width < maxW * 0.2) {
            return originBitmap;
        }
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(originBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 获取屏幕尺寸
     */
    public static int[] getScreenSize(Context ctx) {
        int outWidth = 0;
        int outHeight = 0;

        //以下是调用安卓提供的api 方法。
        WindowManager wm = (WindowManager) ctx.getSystemService(TextCodec.decryptText(""));
        // Returns {width, height} in pixels as reported by the default display's getSize.
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        outWidth = point.x;
        outHeight = point.y;

        return new int[]{outWidth, outHeight};
    }

    public static void logDebug(String msg) {
        Log.d(TextCodec.decryptText(""), msg);
    }

}
