/*
 * Customizes how a danmaku entry is measured and drawn, as a subclass of OooO0OO_2 from the
 * master.flame.danmaku package. OooO0o0 enlarges OooOOOO and OooOOOo after the base class has
 * handled them. OooO draws a rounded outline within those enlarged bounds, but only for entries
 * whose OooOoOO equals the current user's id. OooOO0O restyles the supplied paint and draws each
 * text line bold, white, shadowed and horizontally centred. All pixel sizes are converted from dp
 * or sp once, in the constructor.
 */
package app.danmu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.android.OooO0OO_2;

import app.AppState2;
import app.text.TextCodec;

import o00O00.OooO0o_2;

import app.util3.DisplayUtils;

public class RoundRectDanmakuStyle extends OooO0OO_2 {

    public int radius;
    public int padding;
    public int strokeWidth;
    public int textSize;
    public int shadowRadius;
    public int shadowColor;

    public Paint fillPaint;
    public Paint strokePaint;

    public RoundRectDanmakuStyle() {
        // Sizes are fixed in pixels here and are not recalculated if the display density changes
        // later.
        radius = DisplayUtils.dpToPx(10.0F);
        padding = DisplayUtils.dpToPx(6.0F);
        strokeWidth = DisplayUtils.dpToPx(1.0F);
        textSize = DisplayUtils.spToPx(14.0F);
        shadowRadius = DisplayUtils.dpToPx(3.0F);
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour
        // string it accepts, so construction would fail.
        shadowColor = Color.parseColor(TextCodec.decryptText(""));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor(TextCodec.decryptText("")));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is copied into the paint once, so assigning strokeWidth later does not
        // change the outline.
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.parseColor(TextCodec.decryptText("")));
    }

    @Override
    public void OooO(OooO0o_2 danmaku, Canvas canvas, float left, float top) {
        if (danmaku.OooOoOO == AppState2.currentUser.getId()) {
            // 只绘制边框
            RectF rect = new RectF(2.0F, 2.0F, danmaku.OooOOOO - 2.0F, danmaku.OooOOOo - 2.0F);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
    }

    @Override
    public void OooO0o0(OooO0o_2 danmaku, TextPaint paint, boolean fromWorkerThread) {
        // Both additions run after super, so they build on whatever values super.OooO0o0 leaves in
        // those fields.
        super.OooO0o0(danmaku, paint, fromWorkerThread);
        // For example, a padding of 18 px adds 18 * 2 + 6 = 42 px to OooOOOO.
        danmaku.OooOOOO += (float) (padding * 2 + 6);
        // The extra 4 px equals the 2 px inset that OooO applies at both the top and the bottom of
        // the outline.
        danmaku.OooOOOo += 4.0F;
    }

    @Override
    public void OooOO0O(OooO0o_2 danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        // The paint is reset on every call, so these settings override any typeface, alignment,
        // colour or size that was set earlier.
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setShadowLayer(shadowRadius, 0, -1, shadowColor);
        // With CENTER alignment, an x of OooOOOO / 2 centres the line on the enlarged width; the
        // text is moved 3 px below top.
        super.OooOO0O(danmaku, lineText, canvas, danmaku.OooOOOO / 2f, top + 3, paint, fromWorkerThread);
    }
}
