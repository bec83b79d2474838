/*
 * Renders each danmaku as bold white centered text with a shadow, and strokes a rounded outline
 * around those whose OooOoOO equals the current user's id. OooO0o0 enlarges OooOOOO and OooOOOo
 * after the superclass call; OooO then uses those values as the outline's bounds, and OooOO0O
 * centers the text at half of OooOOOO.
 */
package net.evretro.hsj.danmaku;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import OooO0OO.OooO00o.OooO00o.OooO0O0.OooO00o.OooO0o;
import master.flame.danmaku.danmaku.model.android.OooOOO;
import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import app.util3.DisplayUtils;

public class BubbleDanmakuDrawer extends OooOOO {
    // 绘制配置
    private int cornerRadius = DisplayUtils.dpToPx(10.0F);  // 圆角半径
    private int paddingHorizontal = DisplayUtils.dpToPx(6.0F);     // 水平内边距
    private int strokeWidth = DisplayUtils.dpToPx(1.0F);           // 描边宽度
    private int textSize = DisplayUtils.spToPx(14.0F);// 字号

    // 阴影配置
    private int shadowRadius = DisplayUtils.dpToPx(3.0F);           // 阴影半径
    private int shadowColor = Color.parseColor(StringDecrypter.decrypt(""));

    // 绘制画笔
    Paint fillPaint;
    Paint strokePaint;

    public BubbleDanmakuDrawer() {
        // 填充
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor(StringDecrypter.decrypt("")));

        // 描边
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.parseColor(StringDecrypter.decrypt("")));
    }

    @Override
    protected void OooO(OooO0o dan, Canvas canvas, float x, float y) {
        {
            // 只给当前登录用户自己的弹幕描边
            if (dan.OooOoOO == AppState2.currentUser.getId()) {
                // 绘制圆角矩形描边
                RectF rect = new RectF(
                        2,
                        2,
                        dan.OooOOOO - 2,
                        dan.OooOOOo - 2
                );
                // Insetting the rectangle 2 px on each side keeps the stroke, which straddles the
                // path, inside the padded area.
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
            }
        }
    }

    @Override
    public void OooO0o0(OooO0o danmaku, TextPaint paint, boolean fromWorkerThread) {
        super.OooO0o0(danmaku, paint, fromWorkerThread);
        {
            // 留出内边距
            danmaku.OooOOOO += paddingHorizontal * 2 + 6;
            // E.g. with paddingHorizontal at 12 px, OooOOOO grows by 12*2+6 = 30 and OooOOOo by 4.
            danmaku.OooOOOo += 4;
        }
    }

    @Override
    protected void OooOO0O(OooO0o dan, String lineText, Canvas canvas, float x, float y, TextPaint paint, boolean fromWorkerThread) {
        {
            // Reconfigures the caller's paint on every call; the shadow's dy of -1 places it 1 px
            // above the glyphs.
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            // 投影效果
            paint.setShadowLayer(
                    shadowRadius,
                    0,
                    -1,
                    shadowColor
            );

            // CENTER alignment plus x = OooOOOO / 2 centers each line whatever x came in; y + 3
            // shifts the text down 3 px.
            super.OooOO0O(dan, lineText, canvas, dan.OooOOOO / 2, y + 3, paint, fromWorkerThread);
        }
    }
}
