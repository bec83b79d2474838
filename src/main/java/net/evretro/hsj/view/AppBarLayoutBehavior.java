/*
 * Extends the app bar's scroll behavior so that a new touch or nested scroll halts any fling the
 * base class still has running. The fling state is reached by reflection on fields declared two or
 * three classes up. Non-touch pre-scrolls raise isFlinging. A touch intercepted while it is raised
 * sets isBlockingScroll, which makes onNestedPreScroll and onNestedScroll skip the base handling.
 * onStopNestedScroll clears both flags.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

import app.text.TextCodec;

public class AppBarLayoutBehavior extends AppBarLayout.Behavior {
    public static final String KEY = TextCodec.decryptText("");
    public boolean isFlinging;
    public boolean isBlockingScroll;

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks on the grandparent class first, then one level higher. A second miss is thrown to
     * stopFling, which prints it and does nothing else.
     */
    public final Field getFlingRunnableField() throws NoSuchFieldException {
        try {
            return getClass().getSuperclass().getSuperclass().getDeclaredField(TextCodec.decryptText(""));
        } catch (NoSuchFieldException e) {
            return getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField(TextCodec.decryptText(""));
        }
    }

    public final Field getScrollerField() throws NoSuchFieldException {
        try {
            return getClass().getSuperclass().getSuperclass().getDeclaredField(TextCodec.decryptText(""));
        } catch (NoSuchFieldException e) {
            return getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField(TextCodec.decryptText(""));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Reset on every intercepted event, so blocking holds only when a fling was in progress as
        // the event arrived.
        isBlockingScroll = false;
        if(isFlinging){
            isBlockingScroll = true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {

            // A finger going down stops the fling before the base class handles the event.
            stopFling(child);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if(!isBlockingScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    public final void stopFling(AppBarLayout layout) {
        try {

            Field fling = getFlingRunnableField();
            Field fieldScroller = getScrollerField();
            fling.setAccessible(true);
            fieldScroller.setAccessible(true);
            // Both fields are read from this instance; a null value means that part of a fling is
            // not active.
            Runnable flingRunnable = (Runnable) fling.get(this);
            OverScroller overScroller = (OverScroller) fieldScroller.get(this);
            if (flingRunnable != null) {
                layout.removeCallbacks(flingRunnable);
                // Clearing the field after removing the callback drops the reference to the
                // cancelled runnable.
                fling.set(this, null);
            }
            if (overScroller != null && !overScroller.isFinished()) {
                overScroller.abortAnimation();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Non-touch pre-scrolls come from a fling of the scrolling child, so this marks a fling as
        // in progress.
        if(type == ViewCompat.TYPE_NON_TOUCH){
            isFlinging = true;
        }
        if(!isBlockingScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Each new nested scroll first cancels any pending fling of the app bar.
        stopFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // The flags are cleared after the base handler runs, so the next gesture starts unblocked.
        isFlinging = false;
        isBlockingScroll = false;
    }
}
