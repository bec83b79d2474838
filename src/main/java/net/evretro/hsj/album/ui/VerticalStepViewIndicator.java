/*
 * Draws a vertical step indicator: a column of circles, centred horizontally, with a vertical line
 * joining each circle to the next. Callers give the y centre of each step through
 * setStepsPosition, the step count through setStepNum and the current step through
 * setComplectingPosition, and each of these requests a new layout. onMeasure takes the height from
 * the last step's centre. onSizeChanged sets the centre x and turns the positions into the list
 * that onDraw walks. onDraw paints the lines, then numbered circles for steps up to the current
 * one and a default icon for the rest.
 */
package net.evretro.hsj.album.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.draw.utils.DeviceUtils;

public class VerticalStepViewIndicator extends View {

    /**
     * Index of the current step; onDraw treats lower indices as completed, and the value is not
     * range-checked.
     */
    private int mComplectingPosition;
    private Drawable mCompleteIcon;
    private Drawable mAttentionIcon;
    private Drawable mDefaultIcon;
    private float mLinePadding;//两条线之间的间距（两个原点之间的间距）
    private Paint mUnCompletedPaint;
    private Paint mCompletedPaint;
    private int mCompletedLineColor = Color.BLACK;
    /**
     * Base size in pixels, 40dp at the display density (80 px at density 2.0); the circle radius,
     * line height, line padding and measured width all derive from it.
     */
    private int defaultStepIndicatorNum = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    private float mCircleRadius;//实心圆的半径
    private float mCompletedLineHeight;//完成线段的高度
    private float mCenterX;//绘制的圆心x坐标
    private float mLeftY;
    private float mRightY;
    private int mStepNum = 0;//进行绘制的步骤数量
    private Path mPath;
    private Rect mRect;
    private OnDrawListener mOnDrawListener;
    private Paint textPaint;
    /**
     * 各步骤圆心的y坐标
     */
    Float[] stepArr = null;
    /**
     * Starts empty, so nothing is drawn until onSizeChanged wraps stepArr here; onDraw iterates
     * this list, not stepArr.
     */
    private List <Float> mCircleCenterPointPositionList;
    private PathEffect mEffects;

    public VerticalStepViewIndicator(Context context) {
        this(context, null);
    }

    public VerticalStepViewIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalStepViewIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalStepViewIndicator);
        // Colour for lines, circles and numbers, taken from the lineColor1 attribute with
        // colorPrimary as fallback; it is read before init() because textPaint takes its colour
        // from it there.
        lineColor = ta.getColor(R.styleable.VerticalStepViewIndicator_lineColor1, getResources().getColor(R.color.colorPrimary));
        ta.recycle();
        init();
    }

    private void init() {
        mPath = new Path();
        mEffects = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
        mCircleCenterPointPositionList = new ArrayList <>();
        //初始化灰色的画笔
        mUnCompletedPaint = new Paint();
        mUnCompletedPaint.setAntiAlias(true);
        mUnCompletedPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
        mUnCompletedPaint.setStyle(Paint.Style.STROKE);
        mUnCompletedPaint.setStrokeWidth(2f);
        //初始化已完成部分的画笔
        mCompletedPaint = new Paint();
        mCompletedPaint.setAntiAlias(true);
        mCompletedPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
        mCompletedPaint.setStyle(Paint.Style.STROKE);
        mCompletedPaint.setStrokeWidth(2f);

        textPaint = new Paint();
        textPaint.setColor(lineColor);
        textPaint.setStrokeWidth(2f);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DeviceUtils.spToPx(14));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // At 80 px base size this gives a line height of 4, a radius of 22.4 and a line padding of
        // 68.
        mCompletedLineHeight = defaultStepIndicatorNum * 0.05f;
        mCircleRadius = defaultStepIndicatorNum * 0.28f;
        mLinePadding = defaultStepIndicatorNum * 0.85f;
        mCompleteIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_complete);//初始化已经完成的图标
        mAttentionIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_attention);//初始化正在进行的图标
        mDefaultIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_default);//初始化默认图标
    }

    private int lineColor;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paints are given lineColor again on every draw, so completed and uncompleted lines
        // look the same whatever colour they held before.
        mUnCompletedPaint.setColor(lineColor);
        mCompletedPaint.setColor(lineColor);
        //绘制各步骤之间的连线
        for (int i = 0; i < mCircleCenterPointPositionList.size() - 1; i++) {
            mPath.reset();
            float preComplectedXPosition = mCircleCenterPointPositionList.get(i);
            float afterComplectedXPosition = mCircleCenterPointPositionList.get((i + 1));
            // Segments that start before the current step use the completed paint.
            if (i < mComplectingPosition) {
                mPath.moveTo(mCenterX, preComplectedXPosition + mCircleRadius);
                mPath.lineTo(mCenterX, afterComplectedXPosition - mCircleRadius);
                canvas.drawPath(mPath, mCompletedPaint);
            } else {
                mPath.moveTo(mCenterX, preComplectedXPosition + mCircleRadius);
                mPath.lineTo(mCenterX, afterComplectedXPosition - mCircleRadius);
                canvas.drawPath(mPath, mUnCompletedPaint);
            }
        }
        //绘制每一处的icon图标(对于StepIndicator)
        for (int i = 0; i < mCircleCenterPointPositionList.size(); i++) {
            float preComplectedXPosition = mCircleCenterPointPositionList.get(i);
            // Square of side twice the radius around the centre; it centres the number text and
            // bounds the default icon.
            mRect = new Rect((int) (mCenterX - mCircleRadius), (int) (preComplectedXPosition - mCircleRadius), (int) (mCenterX + mCircleRadius), (int) (preComplectedXPosition + mCircleRadius));
            if (i < mComplectingPosition) {
                canvas.drawCircle(mCenterX, preComplectedXPosition, mCircleRadius, mCompletedPaint);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // The baseline is set so the text's top and bottom are centred on the square: with
                // top -30, bottom 8 and centre 100, it is 100 + 15 - 4 = 111.
                int baseLineY = (int) (mRect.centerY() - fm.top / 2 - fm.bottom / 2);
                canvas.drawText(String.valueOf(i + 1), mCenterX, baseLineY, textPaint);
            } else if (i == mComplectingPosition && mCircleCenterPointPositionList.size() != 1) {
                canvas.drawCircle(mCenterX, preComplectedXPosition, mCircleRadius, mCompletedPaint);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                int baseLineY = (int) (mRect.centerY() - fm.top / 2 - fm.bottom / 2);
                canvas.drawText(String.valueOf(i + 1), mCenterX, baseLineY, textPaint);
            } else {
                mDefaultIcon.setBounds(mRect);
                mDefaultIcon.draw(canvas);
            }
        }

    }

    private int mHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = defaultStepIndicatorNum;
        mHeight = 0;
        // The height stays 0 unless both a step count and positions are set; mStepNum must not
        // exceed stepArr.length, or the index below goes out of range.
        if (mStepNum > 0 && stepArr != null) {
            int bottom = getPaddingBottom();
            // Last centre plus radius plus bottom padding, truncated, plus 2: with 300, 22.4 and
            // 10 that is 332 + 2 = 334.
            Float test = Float.valueOf(stepArr[mStepNum - 1] + mCircleRadius + Float.valueOf(bottom));
            mHeight = test.intValue() + 2;
        }


        int width;
        // Width is the 40dp base size, capped by the parent's size unless the spec is UNSPECIFIED.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        } else {
            //得到的宽度是父容器的size和高度中较小的一个
            width = Math.min(height, MeasureSpec.getSize(widthMeasureSpec));
        }
        // The height spec is not consulted; the height comes only from the step positions.
        setMeasuredDimension(width, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // getWidth() / 2 is integer division, so a width of 81 puts the centre at 40.
        mCenterX = getWidth() / 2;
        // mLeftY and mRightY lie half of mCompletedLineHeight either side of the centre x.
        mLeftY = mCenterX - mCompletedLineHeight / 2;
        mRightY = mCenterX + mCompletedLineHeight / 2;
        if (stepArr != null) {
            // Arrays.asList gives a fixed-size list backed by stepArr, so later writes to that
            // array's elements show up in the list.
            mCircleCenterPointPositionList = Arrays.asList(stepArr);
        }
    }


    public void setAttentionIcon(Drawable attentionIcon) {
        this.mAttentionIcon = attentionIcon;
    }

    /**
     * 设置当前进行的位置
     */
    public void setComplectingPosition(int complectingPosition) {
        this.mComplectingPosition = complectingPosition;
        // Requests a new layout, which also leads to a redraw with the new completed boundary.
        requestLayout();
    }

    public void setCompleteIcon(Drawable completeIcon) {
        this.mCompleteIcon = completeIcon;
    }

    public void setCompletedLineColor(int completedLineColor) {
        this.mCompletedLineColor = completedLineColor;
    }

    public void setDefaultIcon(Drawable defaultIcon) {
        this.mDefaultIcon = defaultIcon;
    }

    public void setIndicatorLinePaddingProportion(float indicatorLinePaddingProportion) {
        // The proportion scales the base size, so 0.85 gives back the default padding (68 px at an
        // 80 px base).
        this.mLinePadding = indicatorLinePaddingProportion * this.defaultStepIndicatorNum;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        mOnDrawListener = onDrawListener;
    }

    /**
     * 设置进行的步骤数
     */
    public void setStepNum(int stepNum) {
        this.mStepNum = stepNum;
        requestLayout();
    }

    public void setStepsPosition(Float[] steps) {
        // The array holds the y centres in pixels, in drawing order; onMeasure reads index
        // mStepNum - 1 from it.
        this.stepArr = steps;
        requestLayout();
    }

    public void setUnCompletedLineColor(int unCompletedLineColor) {
    }

    public interface OnDrawListener {
        float[] ondrawIndicator();

        // XORs every byte of the value with the low byte of the key
        private static int decodeKey(int encoded) {
            final int KEY = 0x397db392;
            int b0 = encoded & 0xFF;
            int b1 = (encoded >> 8) & 0xFF;
            int b2 = (encoded >> 16) & 0xFF;
            int b3 = (encoded >> 24) & 0xFF;
            b0 ^= (KEY & 0xFF);
            b1 ^= (KEY & 0xFF);
            b2 ^= (KEY & 0xFF);
            b3 ^= (KEY & 0xFF);
            return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
        }
    }
}
