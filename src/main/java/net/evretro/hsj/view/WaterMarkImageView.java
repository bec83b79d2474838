/*
 * Paints a watermark bitmap near the right and bottom edges, on top of the normal image drawing.
 * onMeasure records the size from the measure specs and onDraw reads it. A bitmap has to be set
 * through setWaterMark before the first draw, since onDraw uses it without a null check.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.AppState2;
import app.util3.DisplayUtils;

public class WaterMarkImageView extends AppCompatImageView {
    private int width;
    private int height;
    private Bitmap waterMark;
    private Paint paint;
    /**
     * Margin kept between each watermark and the right and bottom edges.
     */
    private final int OFFSET = DisplayUtils.dpToPx(10.0f);
    /**
     * Read from AppState2.screenHeight once, when the instance is created; later changes to
     * the screen height do not reach this view.
     */
    private final float MAX_HEIGHT = AppState2.screenHeight * 0.7f;

    public WaterMarkImageView(Context context) {
        super(context);
        init();
    }

    public WaterMarkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public WaterMarkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
            bytes[index] ^= 0x5d2cc09d;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view shorter than MAX_HEIGHT gets one mark in the bottom-right corner. A taller view
        // gets one mark per whole MAX_HEIGHT step. Example: with screenHeight 2000, MAX_HEIGHT is
        // 1400. A height of 3000 gives a ratio of about 2.14, so marks are drawn at i = 1 and i =
        // 2.
        if (height < MAX_HEIGHT) {
            canvas.drawBitmap(waterMark, width - OFFSET - waterMark.getWidth(), height - OFFSET - waterMark.getHeight(), paint);
        } else {
            // Float division, so i runs while it stays at or below the fractional ratio.
            for (int i = 1; i <= height/MAX_HEIGHT; i++) {
                float left = width - OFFSET - waterMark.getWidth();
                // The min keeps the lowest mark above the bottom margin. In the example above, the
                // second top is min(2800, 3000 - OFFSET - bitmap height).
                float top = Math.min(MAX_HEIGHT * i, height - OFFSET - waterMark.getHeight());
                canvas.drawBitmap(waterMark, left, top, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the spec sizes rather than the size that super settled on.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    public void setWaterMark(Bitmap waterMark) {
        // There is no invalidate here, so the new bitmap shows on the next redraw.
        this.waterMark = waterMark;
    }
}
