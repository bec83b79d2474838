/*
 * Draws a selection marker only while the view is selected. The marker is a filled triangle with a
 * rounded outer corner in the top-right, a rounded outline around the whole view, and a check
 * bitmap inside the triangle. One accent-colored paint, path and rect are created once in init and
 * reused on every draw, with the paint style switched between shapes.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meishu.sdk.R;

import density.DensityUtil;
public class DraftSelFlagView extends View {
    private Paint paint;
    private float strokeSize;
    private float cornerSize;
    private float triangleSize;

    private Path path;
    private RectF rect;
    private boolean hasInit;

    private Bitmap bitmap;

    public DraftSelFlagView(Context context) {
        super(context);
        init();
    }

    public DraftSelFlagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraftSelFlagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DraftSelFlagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // Every constructor calls init; the flag makes repeat calls return immediately.
        if (hasInit) return;
        hasInit = true;
        TypedValue tv = ThemeUtils.resolveThemeAttr(getContext(), R.attr.colorAccent);
        int color = tv.data;
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        // Stroke of 2 dp, corner radius of 5 dp and triangle leg of 35 dp, converted to pixels
        // once.
        strokeSize = DensityUtil.dp2px(2.0f);
        paint.setStrokeWidth(strokeSize);
        cornerSize = DensityUtil.dp2px(5.0f);
        rect = new RectF();
        triangleSize = DensityUtil.dp2px(35.0f);
        path = new Path();
        bitmap = BitmapFactory.decodeResource(getResources(), net.evretro.hsj.R.mipmap.ico_flag_check);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            int w = getWidth();
            int h = getHeight();

            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            path.reset();
            // Coordinates are inset by half the stroke so the stroke is not clipped at the view
            // edge. For w 200 with stroke 4, corner 10 and triangle 70 px, the path runs from
            // (130, 2) along the top to (190, 2). It then arcs a quarter turn clockwise from 270
            // degrees inside the box (180, 2) to (198, 20), goes down to (198, 70), and closes
            // back diagonally.
            path.moveTo(w - triangleSize, strokeSize / 2);
            path.lineTo(w - cornerSize, strokeSize / 2);
            rect.set(w - cornerSize * 2, strokeSize / 2, w - strokeSize / 2,
                    cornerSize * 2);
            path.arcTo(rect, 270f, 90f);
            path.lineTo(w - strokeSize / 2, triangleSize);
            path.close();
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.STROKE);
            // The outline uses the same corner radius as the flag's arc, so the two corners line
            // up.
            rect.set(strokeSize / 2, strokeSize / 2, w - strokeSize / 2, h - strokeSize / 2);
            canvas.drawRoundRect(rect, cornerSize, cornerSize, paint);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // The bitmap is drawn at its own pixel size, 4 dp in from the top and right edges.
            float space = DensityUtil.dp2px(4.0f);
            rect.set(w - width - space, space, w - space, height + space);
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }
}
