/*
 * Draws its text in monospace at 92% size on a rounded, colored box. getSize records the full-size
 * text height and a padded width, and grows the line by 2 pixels above and below. draw sizes the
 * box from those two values, so it depends on getSize having run first.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {
    public Drawable background;
    public int textHeight;
    public int textWidth;
    public int textColor;
    public RoundedBackgroundSpan(int tagColor,int textColor) {
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(tagColor);
        drawable.setCornerRadius(10.0F);
        this.background=drawable;
        this.textColor=textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float oldTextSize=paint.getTextSize();
        paint.setTextSize(oldTextSize*0.92f);
        paint.setTypeface(Typeface.MONOSPACE);
        float left = x + 8;
        // The box is inset 8 px from each side of the reserved width, and the text starts 16 px
        // inside its left edge.
        float right = x + textWidth - 8;
        int top0 = (int) (top - 2.0F);
        int bottom0 = (int) (top + textHeight + 2.0F);

        background.setBounds((int) left, top0, (int) right, bottom0);

        background.draw(canvas);

        int color=paint.getColor();
        paint.setColor(textColor);
        // Raises the baseline by half the height lost to the 0.92 scale; a textHeight of 50 gives
        // an offset of 4, so the baseline moves up 2 px.
        float codeTextOffset = textHeight * (1 - 0.92f);
        canvas.drawText(text, start, end, left + 16, y - (codeTextOffset * 0.5f), paint);
        paint.setColor(color);
        paint.setTextSize(oldTextSize);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        textHeight = paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent;
        float oldTextSize=paint.getTextSize();
        paint.setTextSize(oldTextSize*0.92f);
        paint.setTypeface(Typeface.MONOSPACE);
        // Adds 16 px padding on each side plus 16 more; text measuring 60 px reserves 108.
        textWidth =(int) (paint.measureText(text, start, end) + 2 * 16 + 16);
        if (fm != null) {
            fm.top = (int) (fm.top - 2.0F);
            fm.bottom = (int) (fm.bottom + 2.0F);
        }
        paint.setTextSize(oldTextSize);
        return textWidth;
    }
}
