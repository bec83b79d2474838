/*
 * Holds two groups of bottom toolbar items, found by ID once the layout has been inflated.
 * setRedoUndoPos swaps which group sits on the left and which on the right by changing
 * RelativeLayout rules, so it must be called after onFinishInflate.
 */
package net.evretro.hsj.paint;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import net.evretro.hsj.R;

/**
 * 画板底部操作工具区控件
 */
public class BottomMenuView extends RelativeLayout {
    private LinearLayout items1;
    private LinearLayout items2;

    public BottomMenuView(Context context) {
        super(context);
    }

    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        items1 = (LinearLayout) findViewById(R.id.bottom_left_items);
        items2 = (LinearLayout) findViewById(R.id.bottom_right_items);
    }

    /**
     * 撤销前进按钮左右翻转
     *
     * @param isSwap 是否翻转
     */
    public void setRedoUndoPos(boolean isSwap) {
        LayoutParams lp1 = (LayoutParams) items1.getLayoutParams();
        LayoutParams lp2 = (LayoutParams) items2.getLayoutParams();
        // Passing 0 as the rule value removes that alignment, so each group always ends with
        // exactly one of left or right set; this prevents the two alignments from combining and
        // stretching the group across the parent.
        if (isSwap) {
            lp1.addRule(ALIGN_PARENT_LEFT, 0);
            lp1.addRule(ALIGN_PARENT_RIGHT);
            lp2.addRule(ALIGN_PARENT_LEFT);
            lp2.addRule(ALIGN_PARENT_RIGHT, 0);
        } else {
            lp1.addRule(ALIGN_PARENT_LEFT);
            lp1.addRule(ALIGN_PARENT_RIGHT, 0);
            lp2.addRule(ALIGN_PARENT_LEFT, 0);
            lp2.addRule(ALIGN_PARENT_RIGHT);
        }
    }

}
