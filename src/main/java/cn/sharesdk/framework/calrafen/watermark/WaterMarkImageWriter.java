/*
 * Renders up to three lines of text into a transparent ARGB bitmap just large enough to hold them,
 * saves it as a JPEG, and copies the resulting size into WatermarkParams. A first pass measures
 * each line at its own text size, keeping the widest width and the line heights. A second pass
 * draws the lines using those stored heights. The size and line heights are static fields that
 * each call overwrites.
 */
package cn.sharesdk.framework.calrafen.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.sharesdk.framework.utils.SSDKLog;

import java.io.FileOutputStream;

public class WaterMarkImageWriter {

    private static int watermarkHeight = 15;
    private static int watermarkWidth = 270;

    private static int[] lineHeights = new int[3];
    /**
     * Line i uses size i, so more than three lines throws an index error, which the catch turns
     * into false.
     */
    private static float[] textSizes = new float[]{60, 30, 10};

    private static int textColor = Color.WHITE;
    private static int backgroundColor = Color.TRANSPARENT;
    // JPEG格式 100%质量
    private static int jpegQuality = 100;

    /**
     *  先使用安卓画笔生成图片
     * @param imageFilePath 目标文件路径
     * @param filmName 每行要绘制的文字
     * @return 是否写入成功
     */
    public static boolean writeTextImage(String imageFilePath, String[] filmName) {
        try {
            //先创建画笔
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(textColor);
            // Reset because the static fields still hold the previous call's size.
            watermarkHeight = 0;
            watermarkWidth = 0;
            for (int i = 0; i < filmName.length; i++) {
                paint.setTextSize(textSizes[i]);  // 设置字体大小
                Rect bounds = new Rect();  // 文字区域的矩形，需根据实际需要实例化
                // 调用getTextBounds后，文字宽度被丢到了矩形bounds的宽度中。
                paint.getTextBounds(filmName[i], 0, filmName[i].length(), bounds);
                if (watermarkWidth < bounds.width()) {
                    watermarkWidth = bounds.width();
                }
                lineHeights[i] = bounds.height();
                // Each line reserves twice its measured height; heights 44, 22 and 8 give a bitmap
                // height of 148.
                watermarkHeight += bounds.height() * 2;
            }

            // With no lines the size stays 0, so createBitmap throws and the method returns false.
            Bitmap bitmap = Bitmap.createBitmap(watermarkWidth, watermarkHeight, Bitmap.Config.ARGB_8888); // 描绘一个空的位图
            Canvas canvas = new Canvas(bitmap); // 在空的位图对象上描绘画面
            canvas.drawColor(backgroundColor);  // 填充背景色
            int textY = 0;
            for (int i = 0; i < filmName.length; i++) {
                paint.setTextSize(textSizes[i]);
                // 竖直方向偏移, 坐标是左下角
                textY += lineHeights[i];
                if (i > 0) {
                    // The baseline moves down by the current and previous heights; with 44, 22 and
                    // 8 this gives baselines at 44, 110 and 140.
                    textY += lineHeights[i - 1];
                }
                canvas.drawText(filmName[i], 0, textY, paint);
            }
            SSDKLog.b().d("ShareSDK", "path:" + imageFilePath);
            // 位图对象按照JPEG格式转码进输出流
            try (FileOutputStream fos = new FileOutputStream(imageFilePath)) {
                //输出图片到目标文件
                bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fos);
            }
            // Set only after the file is written, so any failure leaves the earlier values in
            // place.
            WatermarkParams.defaultWidth = watermarkWidth;
            WatermarkParams.defaultHeight = watermarkHeight;
            return true;
        } catch (Throwable e) {
            SSDKLog.b().d("ShareSDK", "e:" + e.toString());
            SSDKLog.b().d("ShareSDK", "writeImage catch: " + e);
            return false;
        }
    }

}
