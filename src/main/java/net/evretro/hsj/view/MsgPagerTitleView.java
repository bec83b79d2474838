/*
 * Tab title view for a pager indicator that holds a text title and a small point image, switching
 * the title between normal and selected colors as tabs are selected. Child views are bound in
 * onFinishInflate, so the view must be inflated from a layout containing both ids. The content
 * bound methods report the title's text area to the indicator, measured from the text paint and
 * the point image size. init fills both colors from theme attributes.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import indicator.MeasurableTitleView;
import net.evretro.hsj.R;

public class MsgPagerTitleView extends RelativeLayout implements MeasurableTitleView {

    private TextView titleView;
    private ImageView pointView;

    private int mNormalColor;
    private int mSelectedColor;

    public MsgPagerTitleView(Context context) {
        super(context);
    }

    public MsgPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgPagerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MsgPagerTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both children are looked up here, so the color and text methods fail if they are called
        // before inflation finishes.
        titleView = (TextView) findViewById(R.id.title);
        pointView = (ImageView) findViewById(R.id.point);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    /**
     * 选中
     */
    @Override
    public void onSelected(int index, int totalCount) {
        titleView.setTextColor(mSelectedColor);
    }

    /**
     * 没选中
     */
    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.setTextColor(mNormalColor);
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        titleView.getPaint().getTextBounds(titleView.getText().toString(), 0, titleView.getText().length(), bound);
        // Returns the title's left edge in the parent's coordinates.
        return getLeft() + titleView.getLeft();
    }

    @Override
    public int getContentTop() {

        Paint.FontMetrics metrics = titleView.getPaint().getFontMetrics();
        // Font height minus the point image height and its bottom padding, centered in this view:
        // height 100, font 40, point 10 and padding 2 give 28, so the top is 50 - 14 = 36.
        float contentHeight = metrics.bottom - metrics.top - pointView.getHeight() - pointView.getPaddingBottom();

        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {

        Rect bound = new Rect();
        titleView.getPaint().getTextBounds(titleView.getText().toString(), 0, titleView.getText().length(), bound);
        int width = bound.width();
        // Right edge is the title's left edge plus the measured text width.
        return getLeft() + titleView.getLeft() + width;
    }

    @Override
    public int getContentBottom() {

        Paint.FontMetrics metrics = titleView.getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top - pointView.getHeight() - pointView.getPaddingBottom();

        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setTextSize(int sp) {
        titleView.setTextSize(sp);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void showPoint() {
        if (null != pointView) {
            pointView.setVisibility(VISIBLE);
        }
    }

    public void hidePoint() {
        if (null != pointView) {
            // INVISIBLE keeps the point's space, so the title layout does not shift when the point
            // hides.
            pointView.setVisibility(INVISIBLE);
        }
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        this.mNormalColor = normalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
    }

    /**
     * The theme parameter is not read; both attributes are resolved through the view's own context
     * and converted into nav bar title colors.
     */
    public void init(Resources.Theme theme) {
        this.mNormalColor = ThemeUtils.getNavBarTitleColor(false, net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(getContext(), 2130969889).data);
        this.mSelectedColor = ThemeUtils.getNavBarTitleColor(true, net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(getContext(), 2130969890).data);
    }
}
