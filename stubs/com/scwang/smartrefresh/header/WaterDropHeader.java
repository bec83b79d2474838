/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* WaterDropHeader: a drop that stretches as it is pulled (its two ends are 1.x waterdrop points), then the ring while it refreshes. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smartrefresh.header.waterdrop.OooO00o_2;

public class WaterDropHeader extends MaterialHeader {
    private final Paint dropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OooO00o_2 top = new OooO00o_2();
    private final OooO00o_2 bottom = new OooO00o_2();

    public WaterDropHeader(Context context) {
        this(context, null);
    }

    public WaterDropHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        dropPaint.setColor(0xff9e9e9e);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (refreshing || offset <= 0) {
            super.onDraw(canvas);
            return;
        }
        float max = SmartUtil.dp2px(14);
        top.OooO00o = bottom.OooO00o = getWidth() / 2f;
        top.OooO0OO = max;
        top.OooO0O0 = getHeight() - offset + max + SmartUtil.dp2px(4);
        bottom.OooO0OO = max * (1 - 0.7f * percent);
        bottom.OooO0O0 = top.OooO0O0 + (offset - 2 * max) * percent;
        Path path = new Path();
        path.moveTo(top.OooO00o - top.OooO0OO, top.OooO0O0);
        path.lineTo(bottom.OooO00o - bottom.OooO0OO, bottom.OooO0O0);
        path.lineTo(bottom.OooO00o + bottom.OooO0OO, bottom.OooO0O0);
        path.lineTo(top.OooO00o + top.OooO0OO, top.OooO0O0);
        path.close();
        canvas.drawPath(path, dropPaint);
        canvas.drawCircle(top.OooO00o, top.OooO0O0, top.OooO0OO, dropPaint);
        canvas.drawCircle(bottom.OooO00o, bottom.OooO0O0, bottom.OooO0OO, dropPaint);
    }
}
