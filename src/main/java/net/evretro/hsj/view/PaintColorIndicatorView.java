/*
 * Draws a round color indicator: a thick ring in the current color, a thin circle on its outer
 * edge, a thin circle on its inner edge and a small cross at the center. setColor stores the color
 * and redraws. All radii come from the measured width, while the centre uses both width and
 * height, so the drawing fits a square view.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.evretro.draw.utils.DeviceUtils;

public class PaintColorIndicatorView extends View {
    public Paint paint;
    public int color = Color.RED;
    public PaintColorIndicatorView(Context context) {
        super(context);
        init();
    }

    public PaintColorIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaintColorIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getColor() {
        return color;
    }

    public void init() {
        paint = new Paint();
        paint.setDither(true);                    //防抖动
        paint.setAntiAlias(true);                  //抗锯齿
        // The yellow color and the 32dp stroke set here are replaced on every onDraw, which sets
        // both before each circle.
        paint.setColor(Color.YELLOW);               //颜色
        paint.setStyle(Paint.Style.STROKE);       //描边
        paint.setStrokeJoin(Paint.Join.ROUND);    //画笔接触点的形状
        paint.setStrokeCap(Paint.Cap.ROUND);      //画笔线的端点形状
        paint.setStrokeWidth(DeviceUtils.dpToPx(32));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int lineWidth = DeviceUtils.dpToPx(2);
        int colorBarWidth = DeviceUtils.dpToPx(32);
        int outLineWidth = DeviceUtils.dpToPx(2);
        float radius = getMeasuredWidth() / 2.0f;
        // With 1px per dp and a width of 100, the radius is 50 and newRadius is 50 − 1 − 2 = 47,
        // so the outer thin circle sits at 47.
        float newRadius = radius - lineWidth / 2f - DeviceUtils.dpToPx(2);
        paint.setStrokeWidth(colorBarWidth + lineWidth / 2f + outLineWidth / 2f);
        paint.setColor(color);
        // The ring's stroke is 32 + 1 + 1 = 34 and its radius is 47 − 16 − 1 = 30, so it covers
        // radii 13 to 47 in the 100px example.
        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, newRadius - colorBarWidth / 2f - (lineWidth / 2f), paint);
        // isBlackColor returns false for every color, so this branch always picks black.
        if (isBlackColor(color)) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(Color.BLACK);
        }
        paint.setStrokeWidth(lineWidth);
        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, newRadius, paint);

        //内圈描边
        paint.setStrokeWidth(outLineWidth);
        // The inner circle's radius is 47 − 1 − 32 − 1 = 13 in the example, which lines up with
        // the ring's inner edge.
        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, newRadius - lineWidth / 2f - colorBarWidth - outLineWidth / 2f, paint);
        // The cross arms run from 7/16 to 9/16 of each side, for example from 43.75 to 56.25 on a
        // 100px view.
        canvas.drawLine(getMeasuredWidth() * 7f / 16f, getMeasuredHeight() / 2f, getMeasuredWidth() * 9f / 16f, getMeasuredHeight() / 2f, paint);
        canvas.drawLine(getMeasuredWidth() / 2f, getMeasuredHeight() * 7f / 16f, getMeasuredWidth() / 2f, getMeasuredHeight() * 9f / 16f, paint);
        super.onDraw(canvas);

    }

    private boolean isBlackColor(int color) {
        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();

    }


}
