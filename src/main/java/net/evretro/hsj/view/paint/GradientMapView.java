/*
 * Draws a horizontal gradient bar from a GradientMapModel as a rounded rectangle inside the
 * padding, and outlines it with a rounded stroke when the model reports it is selected. The
 * constructors read the corner radius, stroke width and stroke colour from XML attributes and set
 * up two paints. setGradientModel stores the model and asks for a redraw when it is not null. On
 * each draw the model's colour and position lists are copied to arrays, checked for matching
 * lengths and turned into a new LinearGradient, while onSizeChanged records the content size that
 * draw uses for the fill bounds.
 */
package net.evretro.hsj.view.paint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.paintlib.model.gradientMap.GradientMapModel;

import logging.Logger;

import app.text.TextCodec;

import app.util3.DisplayUtils;

/**
 * 渐变映射视图
 */
public class GradientMapView extends View {
    /**
     * Source of the colours, stop positions and selected flag; draw reads it on every pass without
     * a null check, so it must be set before the view is drawn.
     */
    private GradientMapModel model;

    private int bgCorner = DisplayUtils.dpToPx(2.67f);
    private int bgStrokeWidth = DisplayUtils.dpToPx(1.f);
    private int bgStrokeColor = Color.WHITE;
    /**
     * Size inside the padding, filled in by onSizeChanged; zero means it has not been recorded
     * yet, and draw then derives the bounds from getWidth and getHeight instead.
     */
    private int contentWidthPx = 0;
    private int contentHeightPx = 0;
    /**
     * Reused each frame: draw first sets it to the fill bounds and then shrinks it for the stroke,
     * so it is reset at the start of every draw rather than shrinking further each time.
     */
    private RectF bgRect = new RectF();

    private Paint bgPaint = new Paint();
    private Paint colorPaint = new Paint();
    private LinearGradient mSeekbarShader = null;

    public GradientMapView(Context context) {
        this(context, null);
    }

    public GradientMapView(Context context,
                           @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientMapView(Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GradientMapView(Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Values are read by index within the GradientMap styleable (0 corner radius, 1 stroke
            // width, 2 stroke colour), each falling back to the same default as the field
            // initialisers.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientMap);
            bgCorner = a.getDimensionPixelSize(0, DisplayUtils.dpToPx(2.67f));
            bgStrokeWidth = a.getDimensionPixelSize(1, DisplayUtils.dpToPx(1.f));
            bgStrokeColor = a.getColor(2, Color.WHITE);
            a.recycle();
        }
        // Runs even without attributes, so the stroke paint always picks up the current width and
        // colour.
        initPaint();
    }

    private void initPaint() {
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(bgStrokeWidth);
        bgPaint.setColor(bgStrokeColor);

        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setAntiAlias(true);
    }

    /**
     * Returns null for an empty list; a single colour is doubled so the shader still gets two
     * stops and paints a flat colour.
     */
    private int[] calculateColors() {
        ArrayList<Integer> colorModel = model.getColors();
        if (colorModel.size() < 1) return null;
        else if (colorModel.size() == 1) {
            // 双色渐变
            return new int[]{colorModel.get(0), colorModel.get(0)};
        }
        int[] colors = new int[colorModel.size()];
        for (int i = 0; i < colorModel.size(); i++) {
            colors[i] = colorModel.get(i);
        }
        return colors;
    }

    /**
     * Mirrors calculateColors so the two arrays line up: one position becomes the stops 0 and 1 to
     * match the doubled colour, otherwise positions are copied as given.
     */
    private float[] calculatePositions() {
        ArrayList<Float> positionModel = model.getPositions();
        if (positionModel.size() < 1) return null;
        else if (positionModel.size() == 1) {
            // 双色渐变
            return new float[]{0f, 1f};
        }
        float[] positions = new float[positionModel.size()];
        for (int i = 0; i < positionModel.size(); i++) {
            positions[i] = positionModel.get(i);
        }
        return positions;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // With a 100px-wide view and 10px padding on each side, onSizeChanged stores 80, so right
        // is 80 + 10 = 90, the same as the fallback 100 - 10.
        bgRect.set(
                getPaddingLeft(),
                getPaddingTop(),
                contentWidthPx == 0 ? getWidth() - getPaddingRight() : contentWidthPx + getPaddingLeft(),
                contentHeightPx == 0 ? getHeight() - getPaddingBottom() : contentHeightPx + getPaddingTop()
        );

        int[] colors = calculateColors();
        float[] pos = calculatePositions();
        // LinearGradient needs equal-length colour and position arrays, so empty or mismatched
        // lists log and skip drawing entirely, including the selection stroke.
        if (colors == null || pos == null || colors.length != pos.length) {
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            return;
        }
        // Start and end share the same y, so colour varies only from left to right; CLAMP extends
        // the end colours beyond the first and last stops.
        mSeekbarShader = new LinearGradient(
                bgRect.left,
                bgRect.bottom,
                bgRect.right,
                bgRect.bottom,
                colors,
                pos,
                Shader.TileMode.CLAMP);
        colorPaint.setShader(mSeekbarShader);
        canvas.drawRoundRect(bgRect, bgCorner, bgCorner, colorPaint);

        // 描边向内收缩半个线宽
        bgRect.set(
                bgRect.left + bgStrokeWidth / 2.f,
                bgRect.top + bgStrokeWidth / 2.f,
                bgRect.right - bgStrokeWidth / 2.f,
                bgRect.bottom - bgStrokeWidth / 2.f
        );
        // A stroke is centred on its path, so insetting by half its width, e.g. 1px for a 2px
        // stroke, puts the stroke's outer edge on the fill's edge.
        if (model.isSelect())
            canvas.drawRoundRect(bgRect, bgCorner, bgCorner, bgPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is removed here, so draw adds back only the left and top padding to get the
        // right and bottom edges.
        contentWidthPx = w - getPaddingLeft() - getPaddingRight();
        contentHeightPx = h - getPaddingTop() - getPaddingBottom();
    }

    /**
     * A null model is stored without invalidating, so the last frame stays on screen until
     * something else triggers a redraw.
     */
    public void setGradientModel(GradientMapModel model) {
        this.model = model;
        if (this.model != null)
            invalidate();
    }

    public void dispose() {
    }
}
