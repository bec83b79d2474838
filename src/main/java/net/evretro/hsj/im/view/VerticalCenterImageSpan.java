/*
 * An ImageSpan that centers its drawable vertically within the text line. getSize reports the
 * drawable's right bound as the width and reshapes the line's font metrics around the drawable's
 * middle. draw shifts the canvas so the drawable sits halfway between the line's top and bottom.
 */
package net.evretro.hsj.im.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    private static int decodeOffsetInt(int encodedValue) {
        int[] expanded = new int[4];
        expanded[3] = (encodedValue >> 24) & 0xFF;
        expanded[2] = (encodedValue >> 16) & 0xFF;
        expanded[1] = (encodedValue >> 8) & 0xFF;
        expanded[0] = encodedValue & 0xFF;
        for (int i = 0; i < expanded.length; i++) {
            expanded[i] ^= (int) 0x5d226f16L;
        }
        return (expanded[0] & 0xFF) | ((expanded[1] & 0xFF) << 8) | ((expanded[2] & 0xFF) << 16) | ((expanded[3] & 0xFF) << 24);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        canvas.save();

        int transY;
        // Centers the drawable within the line. For example, with top 0, bottom 60 and a drawable
        // bottom of 40, (60 - 40) / 2 + 0 gives 10.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;

        // Wrapped in save and restore so the translation does not affect later drawing on the
        // shared canvas.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Centers a band half the font's height on the drawable's middle. With drHeight 40 and
            // fontHeight 32, top is 12 and bottom is 28, so ascent is -28 and descent is 12.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // When fm is null, only the width is reported and the line metrics are left as they are.
        return rect.right;
    }

}
