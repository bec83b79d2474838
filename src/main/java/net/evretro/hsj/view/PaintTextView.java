/*
 * Holds a horizontal TextView and a vertical TextViewVertical, found by id after inflation, and
 * sends the same text, color, size and typeface to both while showing only one at a time. Before
 * any change that can alter the vertical layout, it caps the vertical view's height at the
 * parent's height.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import net.evretro.hsj.R;

import app.util3.DisplayUtils;

public class PaintTextView extends FrameLayout {
    private TextView horizontalTv;
    private TextViewVertical verticalTv;
    private boolean mIsHorizontal = true;

    public PaintTextView(@NonNull Context context) {
        super(context);
    }

    public PaintTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaintTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PaintTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setVerticalTvMaxHeight(){
        // The parent must be a View, so the view has to be attached before any method that calls
        // this runs. parent.getHeight returns the last laid-out height, not the result of
        // measure(0, 0), so the cap is 0 before the parent's first layout.
        View parent = (View) getParent();
        parent.measure(0,0);
        this.verticalTv.setmTextMaxHeight(parent.getHeight());
    }

    public boolean isIsHorizontal() {
        return mIsHorizontal;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        horizontalTv = findViewById(R.id.text_horizontal);
        verticalTv = findViewById(R.id.text_vertical);
    }

    public void setText(String content) {
        setVerticalTvMaxHeight();
        horizontalTv.setText(content);
        verticalTv.setText(content);
    }

    public void setTextColor(int color) {
        horizontalTv.setTextColor(color);
        verticalTv.setTextColor(color);
    }

    /**
     * Switching to vertical refreshes the height cap before updateContent, so the vertical text is
     * laid out against the parent's current height.
     */
    public void setTextOritation(boolean isHorizontal) {
        mIsHorizontal = isHorizontal;
        if (isHorizontal) {
            horizontalTv.setVisibility(VISIBLE);
            verticalTv.setVisibility(GONE);
        } else {
            setVerticalTvMaxHeight();
            verticalTv.setVisibility(VISIBLE);
            verticalTv.updateContent();
            horizontalTv.setVisibility(GONE);
        }
    }

    public void setTextSize(float textSize) {
        setVerticalTvMaxHeight();
        // The horizontal view reads the value as sp, since that is the default unit of
        // TextView.setTextSize. The vertical view is given pixels from dpToPx, so 16 becomes 16sp
        // on one and dpToPx(16) pixels on the other.
        horizontalTv.setTextSize(textSize);

        verticalTv.setTextSize(DisplayUtils.dpToPx(textSize));
    }

    public void setTypeface(Typeface typeface) {
        // A null typeface is ignored, so both views keep their current one.
        if (null != typeface) {
            setVerticalTvMaxHeight();
            horizontalTv.setTypeface(typeface);
            verticalTv.setTypeface(typeface);
        }
    }
}
