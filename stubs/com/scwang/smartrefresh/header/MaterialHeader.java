/* Replacement for SmartRefreshLayout 1.x (the 1.0/1.1 names and the obfuscated ones the app calls), over io.github.scwang90:refresh-layout-kernel 2.x. */
/* MaterialHeader: a kernel header that draws a ring, opening as it is pulled and turning while it refreshes. */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smartrefresh.layout.OooO0OO.OooOOO;

/**
 * The ring here is a bare arc in one colour, with no disc or shadow behind it. The library's
 * MaterialHeader draws its progress inside a shadowed circle.
 */
public class MaterialHeader extends SimpleComponent implements OooOOO {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float percent;
    protected int offset;
    protected boolean refreshing;
    private float angle;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mSpinnerStyle = SpinnerStyle.Translate;
        setWillNotDraw(false);
        setMinimumHeight(SmartUtil.dp2px(60));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SmartUtil.dp2px(3));
        paint.setColor(0xff2196f3);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 1) {
            paint.setColor(colors[1]);
        } else if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        this.percent = Math.min(1f, percent);
        this.offset = offset;
        invalidate();
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        refreshing = newState == RefreshState.Refreshing || newState == RefreshState.RefreshReleased;
        invalidate();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        refreshing = false;
        invalidate();
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = SmartUtil.dp2px(12);
        float cx = getWidth() / 2f;
        float cy = getHeight() - Math.max(offset, getHeight()) / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        if (refreshing) {
            angle = (angle + 12) % 360;
            canvas.drawArc(oval, angle, 270, false, paint);
            postInvalidateOnAnimation();
        } else if (percent > 0) {
            canvas.drawArc(oval, -90, 300 * percent, false, paint);
        }
    }
}
