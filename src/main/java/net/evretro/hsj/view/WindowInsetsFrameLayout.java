/*
 * FrameLayout that remembers the insets it last received and applies them to children added later,
 * so a late child still gets them. On API 20 and up, onApplyWindowInsets stores the WindowInsets
 * and passes them to each current child, and addView replays them to each new child.
 * fitSystemWindows copies the legacy Rect into windowInsets. Both values keep only the latest
 * dispatch.
 */
package net.evretro.hsj.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * This is a layout able to handle window insets.
 */

public class WindowInsetsFrameLayout extends FrameLayout {
    /**
     * Copy of the last Rect given to fitSystemWindows.
     */
    private Rect windowInsets;
    /**
     * Last WindowInsets seen. It stays null until the first dispatch, and addView replays nothing
     * until then.
     */
    private WindowInsets tempInsets;

    public WindowInsetsFrameLayout(Context context) {
        super(context);
        windowInsets = new Rect();
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowInsets = new Rect();
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowInsets = new Rect();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        windowInsets = new Rect();
    }

    // XORs every byte of the value with the low byte of the key.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x83c42097;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (tempInsets == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // The new child receives the same stored insets object that earlier children got.
            child.dispatchApplyWindowInsets(tempInsets);
        } else {
            super.fitSystemWindows(windowInsets);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Rect.set copies the values, so later changes to the caller's Rect do not reach
        // windowInsets. Returning false leaves the insets unconsumed.
        windowInsets.set(insets);
        super.fitSystemWindows(insets);
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        tempInsets = insets;
        int childCount = getChildCount();

        // Each child's return value is ignored, so every child gets the same full insets whatever
        // earlier children consume.
        for (int index = 0; index < childCount; index++) {
            getChildAt(index).dispatchApplyWindowInsets(insets);
        }
        // Returned unchanged, so this layout does not mark the insets consumed.
        return insets;
    }
}
