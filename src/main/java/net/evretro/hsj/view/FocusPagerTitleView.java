/*
 * A RelativeLayout that pairs a title TextView with an ImageView, both found by id after
 * inflation. The callbacks overridden from o00o0o00.OooO_2 recolor the title on select and
 * deselect, and act on the image only at the stored sign index once enter or leave progress is
 * exactly 1.0. The getContent methods report the text area in the parent's coordinates: the
 * horizontal edges come from this view's and the title's left offsets plus the measured text
 * width, and the vertical edges are centred on this view's height.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.meishu.sdk.R;

public class FocusPagerTitleView extends RelativeLayout implements o00o0o00.OooO_2 {
    private TextView titleView;
    private ImageView pointView;

    /**
     * Defaults to 0, so the first index is the sign index until shouldShowSign sets another.
     */
    private int signIndex = 0;
    private int mNormalColor;
    private int mSelectedColor;
    /**
     * False by default, so showSign and hideSign do nothing until shouldShowSign(true, ...) runs.
     */
    private boolean mShowSign;

    public FocusPagerTitleView( Context context) {
        super(context);
    }

    public FocusPagerTitleView( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusPagerTitleView( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FocusPagerTitleView( Context context,  AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The views are looked up only here, so the other methods rely on onFinishInflate having
        // run first.
        titleView = findViewById(R.id.title);
        pointView = findViewById(R.id.arrow);
    }

    @Override
    public void onEnter( int index,  int totalCount, float enterPercent, boolean leftToRight) {   // 进入
        // The float match is exact, so partial progress such as 0.5 does nothing and only a fully
        // entered sign index shows the image.
        if(index == signIndex && enterPercent == 1.0f) {
            showSign();
        }
    }

    @Override
    public void onLeave( int index,  int totalCount, float leavePercent, boolean leftToRight) {   // 离开
        if(index == signIndex && leavePercent == 1.0f) {
            hideSign();
        }
    }

    @Override
    public void onSelected( int index,  int totalCount) {
        // Colors are 0 until init or the setters assign them.
        titleView.setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected( int index,  int totalCount) { // 没被选中
        titleView.setTextColor(mNormalColor);
    }

    @Override
    public int getContentLeft() {

        Rect bound = new Rect();
        titleView.getPaint().getTextBounds(titleView.getText().toString(), 0, titleView.getText().length(), bound);   // 文字的边框矩阵

        return getLeft() + titleView.getLeft();  // 本身的左边，其内容的左边
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = titleView.getPaint().getFontMetrics();  // 获取字体的度量类
        // Font height minus the image's height and bottom padding: top -30 and bottom 8 give 38,
        // and an image of 10 with padding 4 leaves 24.
        float contentHeight =   (metrics.bottom - metrics.top) - pointView.getHeight() - pointView.getPaddingBottom();   // 总的span的高度

        // With that 24 and a height of 60 this gives 30 - 12 = 18; getHeight() / 2 is integer
        // division, so a height of 61 also gives 30.
        return (int) (getHeight() / 2  -  contentHeight / 2);
    }

    @Override
    public int getContentRight() {

        Rect bound = new Rect();
        titleView.getPaint().getTextBounds(titleView.getText().toString(), 0, titleView.getText().length(), bound);   // 文字的边框矩阵

        // For example, left 100, title offset 12 and text width 40 give 152.
        return getLeft() + titleView.getLeft() + bound.width();
    }

    @Override
    public int getContentBottom() {

        Paint.FontMetrics metrics = titleView.getPaint().getFontMetrics();  // 获取字体的度量类
        float contentHeight =   (metrics.bottom - metrics.top) - pointView.getHeight() - pointView.getPaddingBottom();    // 总的span的高度

        // Mirrors getContentTop, so the same numbers give 30 + 12 = 42.
        return (int) (getHeight() / 2  +  contentHeight / 2);
    }

    public void init( Resources.Theme theme) {

        // Each color resolves a theme attribute from this view's context and passes its data to
        // getNavBarTitleColor, with true requesting the selected variant.
        mNormalColor = net.evretro.hsj.utils.ThemeUtils.getNavBarTitleColor(false, app.theme2.ThemeUtils.resolveThemeAttr(getContext(), 2130969889).data);
        mSelectedColor = net.evretro.hsj.utils.ThemeUtils.getNavBarTitleColor(true, app.theme2.ThemeUtils.resolveThemeAttr(getContext(), 2130969890).data);

        app.theme2.ThemeUtils.tintImageView(pointView,
                net.evretro.hsj.utils.ThemeUtils.getNavBarIconColor(app.theme2.ThemeUtils.resolveThemeAttr(getContext(), 2130969887).data));
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void showArrow(boolean bShow) {
        if (pointView != null) {
            if (bShow) {
                pointView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the image's layout space, so the title does not shift.
                pointView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only stores the values; visibility changes later through onEnter and onLeave.
     */
    public void shouldShowSign(boolean mShowSign, int signIndex) {
        this.mShowSign = mShowSign;
        this.signIndex = signIndex;
    }

    public void showSign() {
        if ((pointView != null) && mShowSign) {
            pointView.setVisibility(View.VISIBLE);
        }
    }

    public void hideSign() {
        if ((pointView != null) && mShowSign) {
            pointView.clearAnimation();
        }
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    public ImageView getPointView() {
        return pointView;
    }

    public void setTextSize(int size){
        titleView.setTextSize(size);
    }
}
