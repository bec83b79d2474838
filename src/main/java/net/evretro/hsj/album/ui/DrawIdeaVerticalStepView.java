/*
 * Builds a vertical step form by inflating item_step_div into this LinearLayout: a
 * VerticalStepViewIndicator on the left and, on the right, a cover image, two styled EditTexts and
 * two text rows. The chained setters pass indicator styling and the step count to left_vsvi and
 * return this. After layout, indicatorRequestLayout reads the tops of five right-side views and
 * gives them to the indicator as step positions. The getters expose the inflated views so callers
 * can fill and read them.
 */
package net.evretro.hsj.album.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import net.evretro.hsj.R;
import net.evretro.hsj.view.MaskImageView;

import net.evretro.hsj.theme.ThemeUtils;

import app.util3.DisplayUtils;

public class DrawIdeaVerticalStepView extends LinearLayout implements VerticalStepViewIndicator.OnDrawListener{
    /**
     * Text color for completed steps; the constructor sets it to white and
     * setStepViewComplectedTextColor replaces it.
     */
    private int mComplectedTextColor;

    private VerticalStepViewIndicator left_vsvi;
    private MaskImageView cover_iv;
    private EditText name_et;
    private EditText introduce_et;
    private TextView file_tv;
    private TextView end_tv;
    private NestedScrollView scrollView;
    private View layout_cover;
    private LinearLayout right_ll;


    public DrawIdeaVerticalStepView(Context context) {
       this(context,null);
    }

    public DrawIdeaVerticalStepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here with null attributes and style 0, so init runs once,
     * after the default color is set.
     */
    public DrawIdeaVerticalStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mComplectedTextColor = ContextCompat.getColor(getContext(), android.R.color.white);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's children directly to this view; an id
        // missing from item_step_div leaves its field null.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_step_div, this);
        scrollView = rootView.findViewById(R.id.scroll_view);
        layout_cover = rootView.findViewById(R.id.layout_cover);
        right_ll = rootView.findViewById(R.id.right_ll);
        left_vsvi = rootView.findViewById(R.id.left_vsvi);
        left_vsvi.setOnDrawListener(this);
        cover_iv = rootView.findViewById(R.id.cover_iv);
        name_et = rootView.findViewById(R.id.name_et);
        // The cast requires the EditText's background in the layout to be a GradientDrawable, such
        // as a shape drawable; any other type throws ClassCastException here.
        GradientDrawable bg = (GradientDrawable) name_et.getBackground();
        TypedValue tv = ThemeUtils.resolveThemeAttr(getContext(), R.attr.inputBg);
        // Fill and the 1dp stroke get the same inputBg theme value, so the outline has the same
        // color as the fill.
        bg.setColor(tv.data);
        bg.setStroke(DisplayUtils.dpToPx(1.0F),tv.data);
        name_et.setBackgroundDrawable(bg);

        introduce_et = rootView.findViewById(R.id.introduce_et);
        // The theme value resolved above styles the second field too, so both inputs look the
        // same.
        GradientDrawable bg1 = (GradientDrawable) introduce_et.getBackground();
        bg1.setColor(tv.data);
        bg1.setStroke(DisplayUtils.dpToPx(1.0F),tv.data);
        introduce_et.setBackgroundDrawable(bg1);
        file_tv = rootView.findViewById(R.id.file_tv);
        end_tv = rootView.findViewById(R.id.end_tv);



    }


    public ImageView getCover_iv() {
        return cover_iv;
    }

    public TextView getEnd_tv() {
        return end_tv;
    }

    public TextView getFile_tv() {
        return file_tv;
    }

    /**
     * Checks name_et before introduce_et and returns null when neither has focus, so callers must
     * handle null.
     */
    public EditText getFocusEditTextView() {
        if (name_et.isFocused()) {
            return name_et;
        }
        if (introduce_et.isFocused()) {
            return introduce_et;
        }
       return null;
    }

    public EditText getIntroduce_et() {
        return introduce_et;
    }

    public VerticalStepViewIndicator getLeft_vsvi() {
        return left_vsvi;
    }

    public EditText getName_et() {
        return name_et;
    }

    public LinearLayout getRight_ll() {
        return right_ll;
    }

    public NestedScrollView getScrollView() {
        return scrollView;
    }

    /**
     * 设置步骤数量
     */
    public DrawIdeaVerticalStepView setStepViewTexts(int steps){
        // Only the step count is forwarded; no text is set.
        left_vsvi.setStepNum(steps);
        return this;
    }

    /**
     * 设置StepsViewIndicator 未完成线的颜色
     */
public DrawIdeaVerticalStepView setStepsViewIndicatorUnCompletedLineColor(@ColorInt int unCompletedLineColor){
        left_vsvi.setUnCompletedLineColor(unCompletedLineColor);
        return this;
}

    /**
     * 设置StepsViewIndicator 完成线的颜色
     */
public DrawIdeaVerticalStepView setStepsViewIndicatorCompletedLineColor(@ColorInt int completedLineColor){
    left_vsvi.setCompletedLineColor(completedLineColor);
    return this;
}

    /**
     * 设置StepsViewIndicator 在正在进行的位置
     */
public DrawIdeaVerticalStepView setStepsViewIndicatorComplectingPosition(int complectingPosition){
    left_vsvi.setComplectingPosition(complectingPosition);
    return this;
}

    /**
     * 设置StepsViewIndicator 默认图标
     */
public DrawIdeaVerticalStepView setStepsViewIndicatorDefaultIcon(Drawable defaultIcon){
    left_vsvi.setDefaultIcon(defaultIcon);
    return this;
}

    /**
     * 设置StepsViewIndicator 完成步骤图标
     */
public DrawIdeaVerticalStepView setStepsViewIndicatorCompleteIcon(Drawable completeIcon){
    left_vsvi.setCompleteIcon(completeIcon);
    return this;
}

    /**
     * 设置StepsViewIndicator 正在进行的图标
     */
public DrawIdeaVerticalStepView setStepsViewIndicatorAttentionIcon(Drawable attentionIcon){
    left_vsvi.setAttentionIcon(attentionIcon);
    return this;
}

    public DrawIdeaVerticalStepView setStepViewUnComplectedTextColor(int stepViewUnComplectedTextColor){
        return this;
    }

    public DrawIdeaVerticalStepView setStepViewComplectedTextColor(int stepViewComplectedTextColor){
        // Only the field changes; nothing is forwarded to left_vsvi and no redraw is requested.
        this.mComplectedTextColor=stepViewComplectedTextColor;
        return this;
    }

    public DrawIdeaVerticalStepView setLinePaddingProportion(float linePaddingProportion){
        left_vsvi.setIndicatorLinePaddingProportion(linePaddingProportion);
        return this;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds nothing to LinearLayout's measuring; children are measured as the inflated layout
        // specifies.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public float[] ondrawIndicator() {
        return null;
    }

  /***
     * Passes the top of each step row to the indicator as its step positions.
     */
    public void indicatorRequestLayout(){
       // getTop is relative to each view's parent and stays 0 until a layout pass has run, so call
       // this after layout. Each top is shifted by right_ll's bottom padding; for example, file_tv
       // at top 40px with 16px padding gives 56.
       float finishHeight = file_tv.getTop()+ right_ll.getPaddingBottom();
       float fillAddHeight = layout_cover.getTop()+ right_ll.getPaddingBottom();
       float worksHeight = name_et.getTop()+ right_ll.getPaddingBottom();
       float actHeight = introduce_et.getTop()+ right_ll.getPaddingBottom();
       float completeHeight = end_tv.getTop()+ right_ll.getPaddingBottom();
        // The array order is the step order the indicator receives: index 0 is the file_tv row and
        // index 4 the end_tv row.
        Float[] stepsPosition={finishHeight,
                fillAddHeight,worksHeight,
                actHeight,completeHeight};
        left_vsvi.setStepsPosition(stepsPosition);

    }
}
