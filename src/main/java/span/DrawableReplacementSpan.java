/*
 * Draws a drawable in place of a run of text. The run keeps the width of the text it replaces, the
 * line's font metrics are cut to a third, and the drawable is drawn at its own width and height,
 * 12 pixels below the line top.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.LineHeightSpan;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class DrawableReplacementSpan extends ReplacementSpan implements LineHeightSpan {
    public Drawable drawable;
    public int width;
    public int height;

    public DrawableReplacementSpan(Drawable drawable,int width,int height) {
        this.height=height;
        this.width=width;
        this.drawable=drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The reserved width is that of the replaced characters, not the width field.
        float mWidth = paint.measureText(text, start, end);
        return (int) mWidth;
    }

    @Override
    public void chooseHeight(CharSequence charSequence, int start, int end, int spanstartV, int v, Paint.FontMetricsInt fm) {
        // Integer division truncates toward zero, so an ascent of -30 becomes -10, which tightens
        // every line the span covers.
        fm.top /= 3;
        fm.ascent /= 3;
        fm.bottom /= 3;
        fm.descent /= 3;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        drawable.setBounds((int)x,top+12,width+(int)x,top+height+12);
        drawable.draw(canvas);

    }
}
