/*
 * A segmented selector that splits its padded area into equal segments, one per entry in names,
 * and slides a rounded thumb under the selected one. onSizeChanged computes bgRect, itemWidth and
 * the thumb centre xPosition. onDraw uses them, so names must be filled before the view is sized.
 * A touch-down inside bgRect picks the segment under the finger, then showTurnState animates
 * xPosition linearly over animatorTime and notifies the listener as the animation starts.
 * changeOpenState and reset select a segment from code.
 */
package net.evretro.hsj.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import net.evretro.hsj.R;

import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

public class ToggleSwitchView extends View {
    /**
     * Default colours. They are replaced by the XML attributes whenever the constructor receives
     * an AttributeSet.
     */
    private int bgColor = ResourceHelper.getColor(2131099897);//背景色
    private int thumbColor = ResourceHelper.getColor(com.meishu.sdk.R.color.white);//滑块颜色
    /**
     * Centre x of the thumb. It is changed on every animation frame and snapped to the selected
     * segment in onSizeChanged.
     */
    private float xPosition;//滑块x坐标

    private Paint bgPaint;
    private Paint linePaint;
    private Paint thumbPaint;
    private RectF bgRect;
    private RectF thumbRect;

    private int selectIndex = 0;
    //动画
    private int animatorTime = 500;
    //圆角
    private float corner = DisplayUtils.dpToPx(4);


    private Paint textPaint;
    private Paint selectTextPaint;
    private int fontSize = DisplayUtils.spToPx(12); //字体大小
    private int fontColor = ResourceHelper.getColor(R.color.bottom_normal); //字体颜色
    private int selectFontColor = ResourceHelper.getColor(R.color.bottom_normal); //选中字体颜色

    private int lineColor = ResourceHelper.getColor(R.color.bottom_background); //线条颜色
    private boolean showLine = false;

    /**
     * Becomes true only in onSizeChanged. changeOpenState checks it before asking showTurnState to
     * move the thumb.
     */
    public boolean isFocus; //绘制是否已初始化完成

    /**
     * Checked only by onTouchEvent. The platform's clickable state is left untouched; see
     * setClickable.
     */
    private boolean clickable = true; //是否可点击

    private OnSelectListener changeListener;

    private ArrayList<String> names = new ArrayList();
    /**
     * Width of one segment: bgRect's width divided by the number of names, set in onSizeChanged.
     */
    private float itemWidth = 0;

    private boolean inRect = false;
    public ToggleSwitchView(Context context) {
        super(context);
        init();
    }

    public ToggleSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrs(context, attrs);
        init();
    }

    public ToggleSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrs(context, attrs);
        init();
    }

    /**
     * Reads the ToggleView attributes. corner and fontSize come back in pixels, and the TypedArray
     * is recycled afterwards. This must run before init, because init copies these fields into the
     * paints.
     */
    private void attrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToggleView);
            bgColor = typedArray.getColor(R.styleable.ToggleView_bgColor, Color.GRAY);
            thumbColor = typedArray.getColor(R.styleable.ToggleView_thumbColor, Color.GREEN);
            animatorTime=typedArray.getInteger(R.styleable.ToggleView_animator_time,500);

            corner=typedArray.getDimension(R.styleable.ToggleView_corners,DisplayUtils.dpToPx(4));

            fontSize = typedArray.getDimensionPixelSize(R.styleable.ToggleView_fontSize, DisplayUtils.spToPx(12));
            fontColor = typedArray.getColor(R.styleable.ToggleView_fontColor, ResourceHelper.getColor(R.color.bottom_normal));
            selectFontColor = typedArray.getColor(R.styleable.ToggleView_selectFontColor, ResourceHelper.getColor(R.color.bottom_normal));

            lineColor=typedArray.getColor(R.styleable.ToggleView_line_color, ResourceHelper.getColor(R.color.bottom_background));
            showLine=typedArray.getBoolean(R.styleable.ToggleView_show_line, false);

            typedArray.recycle();
        }
    }

    /**
     * Builds the paints from the current field values. Both text paints centre horizontally, so
     * drawText x is a segment's centre.
     */
    private void init() {
        isFocus = false;

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //未选中的文字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(fontColor);
        textPaint.setTextSize(fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //选中的文字
        selectTextPaint = new Paint();
        selectTextPaint.setAntiAlias(true);
        selectTextPaint.setColor(selectFontColor);
        selectTextPaint.setTextSize(fontSize);
        selectTextPaint.setTextAlign(Paint.Align.CENTER);
        selectTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(bgRect, corner, corner, bgPaint);
        int inRect = DisplayUtils.dpToPx(1);
        // The thumb is rebuilt every frame around xPosition, one segment wide and inset by 1dp on
        // each side, so it moves with the animation.
        thumbRect = new RectF(xPosition - itemWidth / 2 + inRect, bgRect.top + inRect, xPosition + itemWidth / 2 - inRect, bgRect.bottom - inRect);
        canvas.drawRoundRect(thumbRect, corner, corner, thumbPaint);

        //计算基线
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Places the baseline so the text is centred vertically. With top -30 and bottom 8, offset
        // = 19 - 8 = 11, so the baseline sits 11px below the centre.
        float offset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float textBaseline = bgRect.centerY() + offset; //基线纵坐标 = 矩形中心点纵坐标 + offset

        // Each label is drawn at the centre of its segment, and the selected index gets
        // selectTextPaint. A null or empty name is drawn as an empty string.
        for (int i=0; i < names.size(); i++) {

            String text = TextUtils.isEmpty(names.get(i))?"":names.get(i);
            canvas.drawText(text,
                    bgRect.left + i * itemWidth + itemWidth / 2, textBaseline,
                    selectIndex == i ? selectTextPaint : textPaint);
        }

        if(showLine)
            drawLines(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is always the size the parent offers, whatever the spec mode, so
        // wrap_content takes the whole available space.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        isFocus = true;

        // The background fills the view inside its padding.
        bgRect = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        thumbRect = new RectF();

        // itemWidth is computed only here, so it reflects the size of names at the last size
        // change.
        itemWidth = bgRect.width() / names.size();
        // Snaps the thumb to the selected segment with no animation. This lets setSelectIndex
        // before layout position it.
        xPosition = bgRect.left + selectIndex * itemWidth + itemWidth / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickable) {
            float x = event.getX();
            float y = event.getY();
            // Only a touch-down inside bgRect selects a segment. The event still goes to
            // View.onTouchEvent for normal click handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN && pointInRect(event)) {
                int index = onTouchIndex(event);
                showTurnState(index,false);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Tests each segment's rectangle in turn. If none contains the point, index 0 is returned.
     */
    private int onTouchIndex(MotionEvent event) {
        int index = 0;
        for (int i = 0; i < names.size(); i++) {
            RectF rectF = new RectF();
            rectF.left = bgRect.left + i * itemWidth;
            rectF.top = bgRect.top;
            rectF.right = rectF.left + itemWidth;
            rectF.bottom = bgRect.bottom;

            if (rectF.contains(event.getX(), event.getY())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private boolean pointInRect(MotionEvent event) {
        return bgRect.contains(event.getX(), event.getY());
    }

    public interface OnSelectListener {
        void onSelect(int selectedIndex);
    }

    public void setChangeListener(OnSelectListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * With change = true the thumb animates and the listener fires. Otherwise selectIndex is
     * assigned first, so showTurnState finds the index unchanged and returns at its guard, leaving
     * thumb and listener untouched.
     */
    public void changeOpenState(int newIndex, boolean change) {
        if (selectIndex != newIndex) {
            if(change){
                showTurnState(newIndex,true);
            }else{
                selectIndex = newIndex;
                if (isFocus) {
                    showTurnState(selectIndex,false);
                }
            }
        }
    }

    public void changeOpenState(int newIndex) {
        changeOpenState(newIndex, false);
    }


    /**
     * isOpen = true skips the equality guard, so the thumb animates and the listener fires even
     * when segment 0 is already selected.
     */
    public void reset(){
        showTurnState(0,true);
    }

    private void showTurnState(int newIndex, boolean isOpen) {
        // Before onSizeChanged, bgRect is null and nothing happens. Reselecting the current index
        // also returns, unless isOpen forces the call through.
        if ((selectIndex == newIndex && !isOpen)||bgRect == null) return;

        // The animation starts at the centre of the old segment, not at the current xPosition.
        float oldStartX = bgRect.left + selectIndex * itemWidth + itemWidth / 2;
        selectIndex = newIndex;
        float startX = bgRect.left + selectIndex * itemWidth + itemWidth / 2;


        ValueAnimator animator = ValueAnimator.ofFloat(oldStartX, startX);
        animator.setDuration(animatorTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                xPosition = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // The listener fires right after start, before the thumb has finished moving.
        if (changeListener != null) changeListener.onSelect(selectIndex);
    }

    private void drawLines(Canvas canvas){
        // Separators are drawn only for three or more names. The outer edges and both edges of the
        // selected segment are skipped. With 4 names and selectIndex 1, edges 0, 1, 2 and 4 are
        // skipped, so only edge 3 gets a line.
        if(names==null||names.size()<=2)
           return;
        float itemWidth = bgRect.width()/names.size();
        // The lines are 1px wide and 8dp shorter than bgRect at each end, centred vertically.
        float rectHeight = bgRect.height() - 2*DisplayUtils.dpToPx(8);
        for (int i = 0; i <= names.size(); i++){
            if(i==selectIndex||i==selectIndex+1||i==0||i==names.size())
                continue;
            RectF rectF = new RectF();
            rectF.left = i*itemWidth - 0.5f;
            rectF.right=i*itemWidth+0.5f;
            rectF.top = bgRect.top + (bgRect.height() - rectHeight)/2;
            rectF.bottom = rectF.top + rectHeight;
            canvas.drawRoundRect(rectF,0.5f,0.5f,linePaint);
        }

    }
    public void setNames(ArrayList<String> names){
        // Only redraws. itemWidth and xPosition are recomputed on the next size change, so a list
        // of a different length set after layout keeps the old segment width.
        this.names = names;
        invalidate();
    }

    public void setSelectIndex(int selectIndex) {
        // Stores the index without redrawing or moving the thumb. onSizeChanged places the thumb
        // from it.
        this.selectIndex = selectIndex;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
