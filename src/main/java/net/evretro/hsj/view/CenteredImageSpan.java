/*
 * Image span that draws its drawable vertically centered between the line's top and bottom. It
 * also rewrites the font metrics the layout asks for, so a line holding the image grows to fit the
 * drawable's height. Both constructors pass a bitmap or a resource id straight to ImageSpan.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap b){
        super(context, b);
    }

     public CenteredImageSpan(Context context, int resourceId){
        super(context, resourceId);
    }

    @Override
		 public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Center the drawable vertically within the line
        int transy = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transy );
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

            // Example: a drawable height of 40 and a font height of 20 give top 15 and bottom 25,
            // so ascent is -25 and descent is 15, a span of 40 that matches the drawable.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the drawable's right bound, which equals its width when its bounds start at
        // 0.
        return rect.right;
    }

}
