/*
 * A span that draws its text over a rounded rectangle. getSize reports the text width plus the
 * padding and stores it in textWidth, which draw then uses for the rectangle width, so draw
 * depends on getSize having run first for the same text. The text starts half a padding in,
 * leaving equal space on both sides.
 */
package net.evretro.hsj.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.evretro.draw.utils.DeviceUtils;

public class RoundBackgroundSpan extends ReplacementSpan {

    public int backgroundColor;
    public int radius;
    public int textColor;
    public int padding = DeviceUtils.dpToPx(20);
    public int textWidth;

    public RoundBackgroundSpan(int backgroundColor, int radius, int textColor) {
        this.backgroundColor = backgroundColor;
        this.radius = radius;
        this.textColor = textColor;
    }

    public RoundBackgroundSpan(int backgroundColor, int radius, int textColor, int padding) {
        this.backgroundColor = backgroundColor;
        this.radius = radius;
        this.textColor = textColor;
        this.padding = padding;

    }
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        // The rectangle reaches padding/4 above the ascent and below the descent, using integer
        // division. For example, with a 20px padding and 50px of text, it is 70px wide and extends
        // 5px beyond the glyphs, and the text starts 10px in.
        final RectF rect = new RectF(x, y+paint.ascent()-padding/4, x + textWidth, y + paint.descent()+padding/4);

        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding/2, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The padding is counted once in total: half of it before the text and half after.
        textWidth = (int) (paint.measureText(text, start, end) + padding);
        return (int) textWidth;
    }
}
