/*
 * Draws a small preview of an oval's roundness: a thin gray frame around the whole view, an inset
 * oval in the theme color whose width or height shrinks as roundness falls, and two ring-shaped
 * handles at the ends of the squeezed axis. The setters only store a value and invalidate, and
 * onDraw recomputes all geometry from the current width and height. Each ring is made by stroking
 * a circle and then erasing its middle with a CLEAR transfer mode, which is why the view draws on
 * a software layer.
 */
package net.evretro.hsj.view.paint;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import net.evretro.hsj.R;

import density.DensityUtil;

public class RoundnessRreviewView extends View {

    public RectF oval = new RectF();
    public Paint paint = new Paint();
    public float lineWidth = DensityUtil.dpToPx(1);
    public float circleRadius = DensityUtil.dpToPx(2);
    public float circleRadius2 = DensityUtil.dpToPx(1);
    public int grayColor, grayColor1;
    public Xfermode clearMode;
    /**
     * Guards init so that the colors, paint and layer type are set up once per instance.
     */
    public boolean mInit = false;

    /**
     * At 1 the full inset oval is drawn; at 0 the chosen axis is squeezed down to a single line.
     */
    public float roundness = 1;
    /**
     * True squeezes the oval horizontally and puts the handles left and right; false squeezes it
     * vertically with the handles at top and bottom.
     */
    public boolean roundnessHori;



    public RoundnessRreviewView(Context context) {
        super(context);
        init();

    }

    private void init(){
        if (!mInit) {
            mInit = true;


            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setAntiAlias(true);
            grayColor = ThemeUtils.resolveThemeAttr(getContext(), R.attr.color_desc).data;
            grayColor1 = ThemeUtils.resolveThemeAttr(getContext(), R.attr.theme_color).data;
            clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            // The software layer gives the view its own bitmap, so the CLEAR xfermode erases only
            // pixels this view has drawn.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int w = getWidth();
        int h = getHeight();
        // The paint is shared across frames, and the previous frame left it in CLEAR mode with
        // FILL_AND_STROKE style; without resetting both, this frame would erase instead of draw.
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        // Inset by half the stroke width so the centered stroke stays fully inside the view
        // bounds.
        oval.set(0 + lineWidth / 2, 0 + lineWidth / 2, w - lineWidth / 2, h - lineWidth / 2);

        paint.setColor(grayColor);
        canvas.drawRect(oval, paint);


        //画圆
        float hMove = 0;
        float vMove = 0;
        if(roundnessHori){
            // The inset is w/6 on every side, and the extra shift is scaled from w even in the
            // vertical case. Example with w=120: the inset is 20 and the full shift is 40.
            // Roundness 1 gives an oval from 20 to 100, 0.5 gives 40 to 80, and 0 collapses it to
            // 60..60.
            hMove= ((w/2f - w / 6f))*(1 - roundness);
        }else{
            vMove = ((w/2f - w / 6f))*(1 - roundness);
        }
        oval.set(0 + w / 6f + hMove, 0 + w / 6f + vMove, w - w / 6f -hMove, h - w / 6f - vMove);

        paint.setColor(grayColor1);
        canvas.drawOval(oval, paint);


        if(roundnessHori){
            float y = h / 2f;
            canvas.drawCircle(oval.left, y, circleRadius, paint);
            canvas.drawCircle(oval.right, y, circleRadius, paint);
            // A filled circle of 1dp radius plus half of the 1dp stroke clears a 1.5dp disc. The
            // 2dp circle is stroked out to 2.5dp, so a 1dp ring is left, and it also cuts through
            // the oval line.
            paint.setXfermode(clearMode);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(oval.left, y, circleRadius2, paint);
            canvas.drawCircle(oval.right, y, circleRadius2, paint);
        }else{
            float x = w / 2f;
            canvas.drawCircle(x, oval.top, circleRadius, paint);
            canvas.drawCircle(x, oval.bottom, circleRadius, paint);
            paint.setXfermode(clearMode);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(x, oval.top, circleRadius2, paint);
            canvas.drawCircle(x, oval.bottom, circleRadius2, paint);
        }

    }

    public void setRoundness(float roundness){
        this.roundness = roundness;
        invalidate();
    }
    public void setRoundnessHori(boolean roundnessHori){
        this.roundnessHori = roundnessHori;
        invalidate();
    }

    public RoundnessRreviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundnessRreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoundnessRreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
