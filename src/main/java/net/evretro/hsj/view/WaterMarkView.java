/*
 * Draws a circular stamp: an outlined circle, the author name spaced out along an arc over the
 * view's bounds, a star bitmap in the middle third, and the app name near the bottom. Setters only
 * store values, and onDraw reads them on the next redraw. The spaced author text is built once and
 * cached in finalAutherName. Only setAutherName clears that cache, so changing the text size or
 * the view size keeps the old spacing. Every part is drawn with one shared paint, so a color
 * filter set through setPaintColor also tints the star bitmap.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import net.evretro.draw.utils.DeviceUtils;

/**
 * A view for water mark.
 */
public class WaterMarkView extends View {
    private Paint paint;
    private int paintColor = Color.RED;
    /**
     * Alpha from 0 to 255, applied after setColor on each draw, so it replaces the alpha of
     * paintColor.
     */
    private int paintAlpha = 100;

    private Bitmap starBm;

    private ColorMatrix colorMatrix;

    private RectF rect;
    private Path autherPath;

    private float autherTextSize = DeviceUtils.spToPx(18.0f);
    private float appTextSize = DeviceUtils.spToPx(20.0f);
    private int circleStrokeWidth = DeviceUtils.dpToPx(2.0f);

    /**
     * Text which will put into water mark.
     */
    private String autherName;

    /**
     * Cached spaced version of autherName. Null means onDraw must rebuild it.
     */
    private String finalAutherName;

    private String appName;

    public WaterMarkView(Context context) {
        super(context);
        init();
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WaterMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    // XORs every byte of the value with the low byte of the key.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xc782baf5;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);

        // The star is loaded once, from a resource id computed by decodeInt.
        starBm = BitmapFactory.decodeResource(getResources(), decodeInt(-1963067705));

        rect = new RectF();

        autherPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(paintColor);
        paint.setAlpha(paintAlpha);

        int width = getWidth();
        int height = getHeight();

        // Draw a circle.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleStrokeWidth);
        // Subtracting the stroke width keeps the whole stroke inside the smaller side. Example: a
        // 200x300 view with stroke 4 gives radius 98, so the outer edge of the stroke reaches 100.
        float radius = (Math.min(width, height) - circleStrokeWidth) / 2.0f;
        canvas.drawCircle(width/2, height/2, radius, paint);

        // Reset.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

        // Draw a curve path, which is next to the circle.
        autherPath.reset();
        // The arc spans the full view bounds and starts at 90 degrees, so a non-square view gives
        // an oval path.
        rect.set(0, 0, width, height);
        autherPath.addArc(rect, 90, 360);
        paint.setTextSize(autherTextSize);
        // If the path is too long, some text will be lost, add space.
        // 2 * pi * r / 2
        float pathLength = (float) (6.283185307179586D * Math.min(width, height) / 2);

        // Adds two spaces after each letter as long as the text so far, plus the next letter,
        // measures under pathLength. At the first letter that would not fit, the loop stops and
        // the remaining letters are dropped. Example: "ABC" with room to spare gives "A  B  C". An
        // empty name caches "".
        if (finalAutherName == null && autherName != null) {
            String result = "";
            int i = 0;
            while (i < autherName.length()) {
                result += autherName.substring(i, (i+1));
                if (i < autherName.length()-1) {
                    String temp = result + "  " + autherName.substring(i+1, i+2);
                    // Stop spacing the letters once the text would no longer fit on the path.
                    if (paint.measureText(temp) < pathLength) {
                        result += "  ";
                    } else {
                        break;
                    }
                } else {
                    break;
                }
                i++;
            }
            finalAutherName = result;
        }

        if (finalAutherName != null) {
            float displayTextLength = paint.measureText(finalAutherName);
            // Draw text.
            canvas.save();
            // Below API 26, the canvas is turned 90 degrees about the centre before the text is
            // drawn. From API 26 up, no rotation is applied.
            if (Build.VERSION.SDK_INT < 26) {
                canvas.rotate(90, width/2.0f, height/2.0f);
            }
            // h offset: (pathLength - displayTextLength) / 2
            canvas.drawTextOnPath(finalAutherName, autherPath, pathLength/2 - displayTextLength/2, autherTextSize, paint);
            canvas.restore();
        }

        // Draw a star.
        rect.left = width/3.0f;
        rect.top = height/3.0f;
        rect.right = rect.left * 2;
        rect.bottom = rect.top * 2;
        canvas.drawBitmap(starBm, null, rect, paint);

        // Draw app name.
        if (appName != null) {
            paint.setTextSize(appTextSize);
            float nameSize = paint.measureText(appName);
            // Centred horizontally, with the baseline at six sevenths of the height.
            canvas.drawText(appName, (width - nameSize)/2, height/7.0f*6, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;

        // Each channel is multiplied by the matching component, an integer from 0 to 255, with no
        // offset. A zero component therefore removes that channel: Color.RED keeps only red and
        // alpha.
        colorMatrix = new ColorMatrix(new float[] {
                Color.red(paintColor), 0, 0, 0, 0,
                0, Color.green(paintColor), 0, 0, 0,
                0, 0, Color.blue(paintColor), 0, 0,
                0, 0, 0, Color.alpha(paintColor), 0
        });
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    public void setPaintAlpha(int paintAlpha) {
        // Used on the next draw. Nothing here triggers a redraw.
        this.paintAlpha = paintAlpha;
    }

    public void setAutherName(String autherName) {
        this.autherName = autherName;

        // Clearing the cache makes onDraw rebuild the spaced text with the paint size and view
        // size in effect at that draw.
        this.finalAutherName = null;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCircleStrokeWidth(int circleStrokeWidth) {
        this.circleStrokeWidth = circleStrokeWidth;
    }

    public void setAutherTextSize(float autherTextSize) {
        // The cached spaced text is not rebuilt, so its letter spacing stays as measured with the
        // old size.
        this.autherTextSize = autherTextSize;
    }

    public void setAppTextSize(float appTextSize) {
        this.appTextSize = appTextSize;
    }
}
