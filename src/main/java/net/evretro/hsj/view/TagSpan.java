/*
 * Draws the spanned text as a fixed-size tag box instead of normal glyphs. getSize reserves width
 * plus both paddings on the line. draw first calls drawBackground, which centers a width × height
 * box on the line's font metrics and fills it with a drawable, a solid rounded rectangle or a
 * stroked outline. draw then uses the returned box to center the text inside it with the span's
 * own TextPaint. The setters return this so calls can be chained before the span is attached.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TagSpan extends ReplacementSpan{

    private Context context;
    private int width;
    private int height;
    private @DrawableRes int drawableRes = 0;
    private TextPaint textPaint;
    private int strokeColor;
    private int fillColor = 0;
    private float strokeWidth;
    private float radius = 0;
    private int paddingLeft;
    private int paddingRight;

    public TagSpan(Context context, int width, int height){
        this.context = context;
        this.width = width;
        this.height = height;
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private Rect drawBackground(Canvas canvas, float x, int y, Paint paint){
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centers the box on the font's ascent-to-descent range: ascent -30, descent 8 and height
        // 30 give deltaY 4, so the box runs from y-26 to y+4.
        int deltaY = (fm.descent - fm.ascent - height)/2;
        int top = y + fm.ascent + deltaY;

        Rect backR = new Rect((int)x+paddingLeft, top, (int)(x+paddingLeft+width), top+height);

        // A drawable resource takes precedence over both colors, and a fillColor of 0 counts as
        // unset.
        if(drawableRes!=0){
            Drawable drawable = context.getResources().getDrawable(drawableRes);
            drawable.setBounds(backR);
            drawable.draw(canvas);
        }
        else if(fillColor!=0){
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            RectF rectF = new RectF(backR);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        else{
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            RectF rectF = new RectF(backR);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        return backR;
    }

    public TagSpan setFillColor(int color){
        this.fillColor = color;
        return this;
    }

    public TagSpan setRadius(float radius){
        this.radius = radius;
        return this;
    }

    public TagSpan setPaddingRight(int padding){
        paddingRight = padding;
        return this;
    }

    public TagSpan setTextSize(float textSize){
        textPaint.setTextSize(textSize);
        return this;
    }

    public TagSpan setTextColor(@ColorInt int color){
        textPaint.setColor(color);
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        canvas.save();
        //画背景
        Rect background = drawBackground(canvas, x, y, paint);
        //画文字
        CharSequence cs = text.subSequence(start, end);

        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // With Paint.Align.CENTER, drawText treats x as the text's horizontal center; width/2 is
        // integer division.
        float centerX = x + paddingLeft + width/2;


        // Baseline for vertical centering in the box: height 30, ascent -24 and descent 6 give 15
        // + 9, so the baseline sits 24 below background.top and the glyphs span the full 30.
        float textCenterY = height/2 + (Math.abs(fm.ascent)-fm.descent)/2+background.top;

        canvas.drawText(cs.toString(), centerX, textCenterY, textPaint);

        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Ignores the text and leaves fm untouched, so the tag's width is fixed and the line
        // height comes from the surrounding text.
        return width + paddingLeft + paddingRight;
    }

}
