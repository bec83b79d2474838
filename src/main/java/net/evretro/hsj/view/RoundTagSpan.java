/*
 * Replacement span that draws its text as a centered label inside a fixed-size tag box and
 * reserves the box width plus left and right padding in the line. draw first paints the background
 * through drawBackground, then draws the text centered in the rectangle it returns, using its own
 * TextPaint. For the background, a drawable resource wins over a fill color, and a stroked outline
 * is used when neither is set. The setters return the span so options can be chained before it is
 * attached.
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

public class RoundTagSpan extends ReplacementSpan {
	public Context context;
	/**
	 * textWidth and textHeight fix the box size in pixels, whatever text is drawn. leftPadding has
	 * no setter here, so it stays 0 unless assigned directly.
	 */
	public int textHeight, rightPadding, textWidth, leftPadding, strokeColor;
	public float cornerRadius = 0,strokeWidth;
	public TextPaint textPaint;
    @DrawableRes
	public int backgroundRes = 0;
	public int fillColor = 0;

	public RoundTagSpan(Context context, int textWidth, int textHeight) {
		this.context = context;
		this.textWidth = textWidth;
		this.textHeight = textHeight;
		this.textPaint = new TextPaint();
		this.textPaint.setAntiAlias(true);
		// Center alignment makes drawText's x the horizontal middle of the string, which draw
		// relies on.
		this.textPaint.setTextAlign(Paint.Align.CENTER);
	}
	
	// Draws the tag background (drawable, filled or stroked round rect) centered on the text line
	public final Rect drawBackground(Canvas canvas, float x, int top, Paint paint) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// The box is centered on the ascent-to-descent span. Example: top 100, ascent -30, descent
		// 10 and textHeight 20 give 100 - 30 + (40 - 20) / 2 = 80.
		int offsetY = top + fm.ascent + (fm.descent - fm.ascent - textHeight) / 2;
		int l = (int) x + leftPadding;
		Rect rect = new Rect(l, offsetY, (int) (x + leftPadding + textWidth), offsetY + textHeight);
		// Zero means unset for both backgroundRes and fillColor, so a fully transparent fill color
		// falls through to the stroke branch.
		if (backgroundRes != 0) {
			Drawable background = context.getResources().getDrawable(backgroundRes);
			background.setBounds(rect);
			background.draw(canvas);
		} else if (fillColor != 0) {
			// These setters change the paint passed in by the layout, not textPaint.
			paint.setColor(fillColor);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			RectF rectF = new RectF(rect);
			canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		} else {
			paint.setColor(strokeColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setAntiAlias(true);
			RectF rectF = new RectF(rect);
			canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		}
		return rect;
	}

	public RoundTagSpan setFillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public RoundTagSpan setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
		return this;
	}

	public RoundTagSpan setRightPadding(int rightPadding) {
		this.rightPadding = rightPadding;
		return this;
	}

	public RoundTagSpan setTextSize(float textSize) {
		this.textPaint.setTextSize(textSize);
		return this;
	}

	public RoundTagSpan setTextColor(@ColorInt int textColor) {
		this.textPaint.setColor(textColor);
		return this;
	}
	@Override
	public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
		canvas.save();
		Rect rect = drawBackground(canvas, x, y, paint);
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		// Integer division applies here: a textWidth of 51 gives a center offset of 25.
		float offsetX = x + leftPadding + textWidth / 2;
		// The baseline is placed so the glyph box sits in the middle of the tag. Example:
		// textHeight 20, ascent -12, descent 4 and rect.top 80 give 10 + 4 + 80 = 94.
		float offsetY = (textHeight / 2) + (Math.abs(fm.ascent) - fm.descent) / 2 + rect.top;
		canvas.drawText(text.subSequence(start, end).toString(), offsetX, offsetY, textPaint);
		canvas.restore();
	}

	@Override
	public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
		// fm is left untouched, so this span never changes the line height.
		return this.textWidth + leftPadding + rightPadding;
	}
}
