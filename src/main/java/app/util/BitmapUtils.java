/*
 * Decodes, scales, compresses, watermarks and saves Android Bitmaps through static helpers.
 * Decoding either reads a whole file, or first reads only the bounds, picks a sample size with
 * calculateSampleSize and decodes again; compressImage then scales to the exact size and writes a
 * JPEG. The compression helpers either lower JPEG quality until the bytes fit or write a file and
 * check its length, and file writes go through FileUtils2.prepareFile. addTiledWatermark builds a
 * rotated two-line text tile with createTextWatermark and repeats it across a copy of the source.
 */
package app.util;

import app.json.StringUtils;

import file.FileUtils2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

/**
 * 图片工具类
 */
public class BitmapUtils {

    /**
     * 从文件解析图片
     */
    public static Bitmap decodeFromFile(File file) {
        // A null file gives null; a missing file is only logged, and a stream that cannot be
        // decoded also leaves null.
        if (file == null) return null;
        Bitmap bitmap = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            bitmap = BitmapFactory.decodeStream(bis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            FileUtils2.closeQuietly(bis);
        }
        return bitmap;
    }

    /**
     * 添加平铺水印
     *
     * @param source  待处理的原图
     * @param content 文字内容
     * @return 处理后的图片 or null
     */
    public static Bitmap addTiledWatermark(Bitmap source, String content) {
        if (source == null) return null;
        Bitmap watermark = createTextWatermark(content);
        // An unusable tile returns the source itself, not a copy, so callers cannot assume they
        // got a new Bitmap.
        if (watermark == null || watermark.isRecycled() || watermark.getWidth() == 0 || watermark.getHeight() == 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // getConfig() can be null for some bitmaps, so the copy falls back to ARGB_8888.
        Bitmap.Config config = source.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap result = Bitmap.createBitmap(width, height, config);

        Paint paint = null;
        Canvas canvas = new Canvas(result);

        // The source is drawn first so the tiles land on top of it; a null Paint draws with
        // default settings.
        canvas.drawBitmap(source, 0, 0, paint);

        int waterWidth = watermark.getWidth();
        int waterHeight = watermark.getHeight();

        // The gap between tiles grows with the shorter side, e.g. an 800x600 image has minSide 600
        // and gets 40dp.
        int minSide = Math.min(width, height);
        float spaceDp;
        if (minSide < 500) {
            spaceDp = 30;
        } else if (minSide < 1000) {
            spaceDp = 40;
        } else if (minSide < 2000) {
            spaceDp = 60;
        } else {
            spaceDp = 80;
        }
        int spaceXPx = DisplayUtils.dpToPx(spaceDp);
        int spaceYPx = DisplayUtils.dpToPx(spaceDp);

        int realWaterXLen = waterWidth + spaceXPx;
        int realWaterYLen = waterHeight + spaceYPx;

        // Tiles start at the top-left corner and step by tile size plus gap; any tile starting at
        // or before the edge is drawn and clipped by the canvas, so the whole area is covered.
        // E.g. width 1000, tile 300 and gap 100 give x = 0, 400, 800.
        for (int x = 0; x <= width; x += realWaterXLen) {
            for (int y = 0; y <= height; y += realWaterYLen) {
                canvas.drawBitmap(watermark, x, y, paint);
            }
        }
        return result;
    }

    /**
     * 转换成字节数组
     */
    public static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        // Quality is fixed at 100; lossless formats such as PNG ignore this value.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 转换成图片
     *
     * @return 解码异常会返回 null
     */
    public static Bitmap fromBytes(byte[] bytes) {
        // An empty array gives null without decoding, and BitmapFactory also returns null when the
        // bytes cannot be decoded.
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    /**
     * 计算采样尺寸
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // A zero requested side disables sampling and keeps the size 1.
        if (reqWidth != 0 && reqHeight != 0) {
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            if (originalHeight > reqHeight || originalWidth > reqWidth) {
                // Both original sides are divided by the larger requested side and the bigger
                // ratio wins, e.g. 4000x3000 with 1000x800 requested gives round(3.0)=3 and
                // round(4.0)=4, so sample size 4.
                float maxSide = reqHeight > reqWidth ? reqHeight : reqWidth;
                int heightRatio = Math.round((float) originalHeight / maxSide);
                int widthRatio = Math.round((float) originalWidth / maxSide);
                sampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
            }
        }
        return sampleSize;
    }

    /**
     * 压缩图片，最终压缩到指定大小 (只能压缩到某个程度)
     */
    public static Bitmap compressToMaxBytes(Bitmap bitmap, long maxBytes, boolean recycleSource) {
        if (isInvalid(bitmap)) return null;
        if (maxBytes <= 0) return null;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // Quality drops from 100 in steps of 5, so at most 21 encodings (100 down to 0) are tried;
        // reset() clears the previous attempt before each retry.
        while (outputStream.toByteArray().length > maxBytes && quality >= 0) {
            outputStream.reset();
            quality -= 5;
            if (quality < 0) {
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }
        // Even quality 0 was too large, so null is returned and the source is left unrecycled.
        if (quality < 0) {
            return null;
        }
        byte[] bytes = outputStream.toByteArray();

        // The source is recycled only on success, after its bytes were taken; the result is a new
        // Bitmap decoded from the final JPEG.
        if (recycleSource && !bitmap.isRecycled()) bitmap.recycle();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap compressToMaxBytes(Bitmap bitmap, long maxBytes) {
        return compressToMaxBytes(bitmap, maxBytes, false);
    }

    /**
     * 指定图片宽高
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height, false);
    }

    /**
     * 压缩指定图片到指定大小的文件
     *
     * @return 待写入的文件
     */
    public static File compressFileToMaxBytes(Bitmap bitmap, long maxBytes, File outFile) {
        if (isInvalid(bitmap)) return null;
        if (maxBytes <= 0) return null;

        // Encodes at JPEG quality 95 and decodes that back, then saveToFile re-encodes the decoded
        // image at quality 100.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
        byte[] bytes = baos.toByteArray();
        Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        boolean success = saveToFile(compressed, outFile, Bitmap.CompressFormat.JPEG);
        if (success) {
            // The size limit is checked only after writing, so a file above maxBytes stays on disk
            // while null is returned.
            if (outFile.length() > maxBytes) {
                return null;
            } else {
                return outFile;
            }
        }
        return null;
    }


    /**
     * 读取并压缩图片，采样原图
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight without allocating pixels, so
        // calculateSampleSize can set inSampleSize before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * 把图片解码并缩放到指定宽高，按给定质量写成 JPEG 文件
     *
     * @return 写入的文件，图片无法解码或写入失败时为 null
     */
    public static File compressImage(String path, float width, int height, int quality, String outPath) {
        // Sampling only gets near the target; scaleBitmap then forces the exact width and height,
        // which can change the aspect ratio. The float width is truncated, e.g. 720.9 becomes 720.
        Bitmap bitmap = decodeSampledBitmap(path, (int) width, height);
        if (isInvalid(bitmap)) {
            return null;
        }
        Bitmap scaled = scaleBitmap(bitmap, (int) width, height, false);
        File file = new File(outPath);
        // The output file must be prepared first; on failure nothing is written and null is
        // returned.
        if (!FileUtils2.prepareFile(file)) {
            return null;
        }
        BufferedOutputStream bos = null;
        boolean success = false;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            success = scaled.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils2.closeQuietly(bos);
        }
        return success ? file : null;
    }

    /**
     * 获取图片的后缀名
     */
    public static String getImageSuffix(String path) {
        // An empty string is returned for a null or missing path, an unknown type or any
        // exception.
        String suffix = "";
        if (path != null && new File(path).exists()) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The MIME type comes from the file header through a bounds-only decode, so the
                // extension is used only when the decoder reports none.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                String mimeType = opts.outMimeType;
                if (!TextUtils.isEmpty(mimeType)) {
                    if (mimeType.contains("png")) {
                        suffix = ".png";
                    } else if (mimeType.contains("jpg") || mimeType.contains("jpeg")) {
                        suffix = ".jpg";
                    } else if (mimeType.contains("webp")) {
                        suffix = ".webp";
                    }
                } else {
                    // The extension match is case-sensitive, e.g. "a.PNG" gives "" while "a.png"
                    // gives ".png"; a trailing dot fails the index check.
                    int index = path.lastIndexOf(".");
                    if (index >= 0 && index < path.length() - 1) {
                        String type = path.substring(index + 1);
                        if (type == null) {
                            return suffix;
                        }
                        if (type.equals("png")) {
                            suffix = ".png";
                        } else if (type.equals("jpg") || type.equals("jpeg")) {
                            suffix = ".jpg";
                        } else if (type.equals("webp")) {
                            suffix = ".webp";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return suffix;
    }

    // 创建文本水印
    public static Bitmap createTextWatermark(String content) {

        // The first line of the tile is a string resource loaded through ResourceHelper; the
        // second line is content.
        String appName = ResourceHelper.getString(2131821916);
        int fontSize = DisplayUtils.spToPx(15);

        Paint textPaint = new Paint();//画实体部分
        Paint strokePaint = new Paint();//文字阴影部分
        strokePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.argb(255, 255, 255, 255));
        textPaint.setTextSize(fontSize);
        textPaint.setAntiAlias(true);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setTextSize(fontSize);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.argb(80, 0, 0, 0));
        strokePaint.setShadowLayer(1.2f, 1.2f, 1.2f, Color.argb(77, 0, 0, 0));  //阴影

        int padding = DisplayUtils.dpToPx(4);
        // The tile width fits the longer of the two lines.
        int textMaxLen = (int) Math.max(textPaint.measureText(appName), textPaint.measureText(content));   //text 的长度

        Paint.FontMetrics fm = textPaint.getFontMetrics();  // 实体部分的text
        // The int cast applies to one line's height before doubling, then four paddings are added;
        // the bitmap adds two more paddings around it.
        int textHeight = (int) (fm.descent - fm.ascent) * 2 + padding * 4;


        // 离屏绘制文字排版
        Bitmap roughInfo = Bitmap.createBitmap(textMaxLen + padding * 2,
                textHeight + padding * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roughInfo);

        //文字起始横坐标
        int centerTextX1 = 0;
        int centerTextX2 = 0;

        // A baseline at -ascent puts the top of the first line at y 0; the second baseline sits
        // one padding below the bitmap's vertical middle.
        float textY1 = -fm.ascent;
        float textY2 = padding * 2 + textHeight * 1.0f / 2;

        //画阴影
        canvas.drawText(appName, centerTextX1, textY1, strokePaint);
        canvas.drawText(content, centerTextX2, textY2, strokePaint);

        //再画一层实体  （原因  前两层有渐变 后两层实体）
        canvas.drawText(appName, centerTextX1, textY1, textPaint);
        canvas.drawText(content, centerTextX2, textY2, textPaint);

        Matrix matrix = new Matrix();
        // Rotates by -45 degrees about the centre; createBitmap with this matrix returns a new
        // bitmap sized to the rotated bounds, so the unrotated one can be recycled.
        matrix.setRotate(-45, roughInfo.getWidth() / 2.0f, roughInfo.getHeight() / 2.0f);//  调整旋转坐标
        Bitmap newBit = Bitmap.createBitmap(roughInfo, 0, 0, roughInfo.getWidth(), roughInfo.getHeight(), matrix, true);
        roughInfo.recycle();
        return newBit;
    }

    /**
     * 保存图片到文件
     *
     * @param bitmap 待保存的图片
     * @param file   要写入的文件
     * @return 是否成功
     */
    public static boolean saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        return saveToFile(bitmap, file, format, false);
    }

    /**
     * @return true 表示无效，不可使用
     */
    public static boolean isInvalid(Bitmap bitmap) {
        // Null or zero-sized bitmaps count as invalid, and the callers here then return null or
        // false.
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    /**
     * 保存图片到文件
     *
     * @param bitmap        待保存的图片
     * @param file          要写入的文件
     * @param recycleSource 是否回收原图 (成功后)
     * @return 是否成功
     */
    public static boolean saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format,
                                     boolean recycleSource) {
        if (isInvalid(bitmap)) return false;
        // prepareFile must succeed before any stream is opened; otherwise false is returned and
        // nothing is written.
        if (!FileUtils2.prepareFile(file)) {
            return false;
        }
        System.out.println(bitmap.getWidth() + ", " + bitmap.getHeight());
        BufferedOutputStream bos = null;
        boolean success = false;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            success = bitmap.compress(format, 100, bos);
            // The source is recycled once compress() returns, whatever it reported; an IOException
            // skips recycling.
            if (recycleSource && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils2.closeQuietly(bos);
        }
        return success;
    }

    public static boolean saveToPath(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        // Resolves the path with FileUtils2.toFile and delegates without recycling the source.
        return saveToFile(bitmap, FileUtils2.toFile(path), format);
    }

    public static boolean saveToPath(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycleSource) {
        return saveToFile(bitmap, FileUtils2.toFile(path), format, recycleSource);
    }

    /**
     * 指定图片宽高
     *
     * @param recycleSource 是否回收资源 (成功后)
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, final int width, final int height, boolean recycleSource) {
        if (isInvalid(bitmap)) return null;
        // Filtering is on for smoother scaling; the source is recycled only when asked.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (recycleSource && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

}
