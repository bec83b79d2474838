/*
 * Keeps the picked colour as one hsv array: onDraw paints from it, onTouchEvent writes to it and
 * getColor reads it. A touch is clamped to the view, sets only the components its area controls,
 * redraws and notifies the listener. The setColor methods notify only through setColor(int, true).
 * Drawing and touch use the same geometry, so each marker sits where a touch would give its
 * values.
 */
package net.evretro.hsj.view.palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Picks a colour by touch. RECT: a saturation (left to right) by value (top to bottom) square
 * in the current hue, over a hue strip. OVAL: a disc where the angle is the hue and the distance
 * from the centre the saturation, in the current value. A marker shows the colour.
 */
public class ColorPickerView extends View {

    public enum ColorPickerViewType {
        RECT,
        OVAL
    }

    public interface ColorChangedListener {
        void onColorChanged(int color, float h, float s, float v);
    }

    /**
     * Seven evenly spaced stops with red at both ends, so the sweep closes the circle and the
     * strip runs from hue 0 to 360. For example, hue 120 is green, a third of the way along.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    /**
     * The part of the height given to the hue strip at the bottom. A 400 px view has a 340 px
     * square over a 60 px strip.
     */
    private static final float STRIP = 0.15f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorPickerViewType type = ColorPickerViewType.RECT;
    /**
     * Hue in degrees, then saturation and value from 0 to 1. It starts as full red.
     */
    private final float[] hsv = {0f, 1f, 1f};
    private ColorChangedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(3f);
    }

    public void setType(ColorPickerViewType type) {
        this.type = type;
        invalidate();
    }

    public void setOnColorChangedListener(ColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    public void setColor(int color) {
        setColor(color, false);
    }

    /** Shows the colour; with notify the listener hears it too. */
    public void setColor(int color, boolean notify) {
        // Overwrites hsv in place. Alpha is dropped, because HSVToColor always gives an opaque
        // colour.
        Color.colorToHSV(color, hsv);
        invalidate();
        if (notify) {
            dispatch();
        }
    }

    /**
     * No range check and no listener call.
     */
    public void setColor(float h, float s, float v) {
        hsv[0] = h;
        hsv[1] = s;
        hsv[2] = v;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // Nothing is drawn before layout gives the view a size.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (type == ColorPickerViewType.OVAL) {
            float cx = w / 2f, cy = h / 2f, r = Math.min(cx, cy);
            Shader hue = new SweepGradient(cx, cy, HUES, null);
            // White at the centre fades to transparent at the rim over the hue sweep, so
            // saturation grows toward the edge.
            Shader white = new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
            paint.setShader(new ComposeShader(hue, white, PorterDuff.Mode.SRC_OVER));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setShader(null);
            // A black layer with alpha (1 - v) * 255 darkens the whole disc to the value. For v =
            // 0.25 the alpha is 191.
            paint.setColor(Color.argb((int) ((1 - hsv[2]) * 255), 0, 0, 0));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.BLACK);
            double a = Math.toRadians(hsv[0]);
            // The marker sits at the hue angle, s * r from the centre.
            drawMarker(canvas, cx + (float) Math.cos(a) * hsv[1] * r, cy + (float) Math.sin(a) * hsv[1] * r);
        } else {
            float squareH = h * (1 - STRIP);
            // White fades to the pure hue across the square, black fades in down it, and MULTIPLY
            // combines the two into saturation by value.
            Shader sat = new LinearGradient(0, 0, w, 0, Color.WHITE, Color.HSVToColor(new float[]{hsv[0], 1f, 1f}), Shader.TileMode.CLAMP);
            Shader val = new LinearGradient(0, 0, 0, squareH, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
            paint.setShader(new ComposeShader(sat, val, PorterDuff.Mode.MULTIPLY));
            canvas.drawRect(0, 0, w, squareH, paint);
            paint.setShader(new LinearGradient(0, squareH, w, squareH, HUES, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, squareH, w, h, paint);
            paint.setShader(null);
            // On a 300 px width, s = 0.5 puts the square marker at x 150. Hue 180 also puts the
            // strip marker at x 150, vertically centred in the strip.
            drawMarker(canvas, hsv[1] * w, (1 - hsv[2]) * squareH);
            drawMarker(canvas, hsv[0] / 360f * w, squareH + h * STRIP / 2);
        }
    }

    private void drawMarker(Canvas canvas, float x, float y) {
        // The ring is black on bright colours and white on dark ones, so it stays visible.
        marker.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, 8f, marker);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int w = getWidth(), h = getHeight();
        if (!isEnabled() || w <= 0 || h <= 0) {
            return false;
        }
        // Clamping to the view keeps a drag outside it at the nearest edge value.
        float x = Math.max(0, Math.min(w, event.getX())), y = Math.max(0, Math.min(h, event.getY()));
        if (type == ColorPickerViewType.OVAL) {
            float cx = w / 2f, cy = h / 2f, r = Math.min(cx, cy);
            float dx = x - cx, dy = y - cy;
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            // atan2 gives -180 to 180, mapped here to 0 to 360. A touch straight above the centre
            // gives -90, which becomes 270.
            hsv[0] = angle < 0 ? angle + 360 : angle;
            // Capped at 1, so touches in the corners outside the disc give full saturation.
            hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / r);
        } else {
            float squareH = h * (1 - STRIP);
            // A touch in the strip changes only the hue; a touch in the square changes only
            // saturation and value.
            if (y > squareH) {
                // At x = w this would be 360. The cap keeps the right edge just below it, so the
                // edge does not wrap to hue 0.
                hsv[0] = Math.min(359.9f, x / w * 360f);
            } else {
                hsv[1] = x / w;
                // Value is 1 at the top of the square and 0 at its bottom edge.
                hsv[2] = 1 - y / squareH;
            }
        }
        invalidate();
        dispatch();
        // Returning true keeps the moves of the gesture coming to this view.
        return true;
    }

    private void dispatch() {
        if (listener != null) {
            listener.onColorChanged(Color.HSVToColor(hsv), hsv[0], hsv[1], hsv[2]);
        }
    }
}
