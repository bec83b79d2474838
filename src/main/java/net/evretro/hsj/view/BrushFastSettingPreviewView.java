/*
 * Draws a preview of a brush: a circle centred in the view whose diameter is brushWidth, filled
 * with brushColor and outlined with strokeColor. Once brushWidth reaches the view's diagonal, it
 * fills the whole view with a rounded rectangle instead. Every constructor calls init, and the
 * hasInit flag keeps that setup to a single run. The setters redraw only when a value actually
 * changes.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

public class BrushFastSettingPreviewView extends View {
    private Paint paint;
    private RectF rectF;
    /**
     * Defaults to 0, which is a fully transparent colour, so until it is set only the outline is
     * visible.
     */
    private int brushColor;
    private int strokeColor;
    /**
     * The brush diameter in pixels; at 0 the circles have zero radius.
     */
    private float brushWidth = 0.0f;
    private float round;
    private boolean hasInit;

    public BrushFastSettingPreviewView(Context context) {
        super(context);
        init();
    }

    public BrushFastSettingPreviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrushFastSettingPreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = 21)
    public BrushFastSettingPreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    // Unmasks an XOR-encoded resource id.
    private static int decodeResId(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xa4ea8452;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    private void init() {
        if (!hasInit) {
            hasInit = true;
            // 初始化paint
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(o00oO0o.OooO0O0(1.0F));
            // The outline colour is read once from a resource here, and no setter changes it
            // afterwards.
            strokeColor = getResources().getColor(decodeResId(760500775));
            round = o00oO0o.OooO0O0(8.0F);
            rectF = new RectF();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();

        // The right side works out to the view's diagonal. For a 60 by 80 view, sqrt(30*30 +
        // 40*40) * 2 = 100, so a brushWidth of 100 fills a rounded rectangle, while 99 draws a
        // circle of radius 49.5, clipped where it passes the edges.
        if (brushWidth >= Math.sqrt(width / 2 * width / 2 + height / 2 * height / 2) * 2) {
            paint.setColor(brushColor);
            paint.setStyle(Paint.Style.FILL);
            rectF.set(0, 0, width, height);
            canvas.drawRoundRect(rectF, round, round, paint);
        } else {
            paint.setColor(brushColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(width / 2, height / 2, brushWidth / 2, paint);

            // The outline is drawn after the fill and with the same radius, so it sits on top of
            // the fill edge.
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(width / 2, height / 2, brushWidth / 2, paint);
        }
    }

    public void setBrushColor(int brushColor) {
        // An unchanged value skips the redraw. postInvalidate lets this be called from any thread.
        if (this.brushColor != brushColor) {
            this.brushColor = brushColor;
            postInvalidate();
        }
    }

    public void setBrushWidth(float brushWidth) {
        if (this.brushWidth != brushWidth) {
            this.brushWidth = brushWidth;
            postInvalidate();
        }
    }
}
