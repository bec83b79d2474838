/*
 * Decides whether a vertical pull gesture should go to a scrollable view under the finger or be
 * handled by the caller. Three dispatch methods walk the view tree along the touch point. Each one
 * first checks the current view's scroll ability, then finds a visible child containing the point,
 * shifts a copy of the event into that child's coordinates and recurses on it. The scroll checks
 * use canScrollVertically, with AbsListView and scrollY fallbacks below API 14. The point helpers
 * do the hit test and the coordinate shift.
 */
package com.scwang.smartrefresh.layout.OooO0o0;

import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class Oooo000 {

    //<editor-fold desc="手势分发处理">
    public static boolean OooO0O0(View view, MotionEvent event) {
        // Returns false as soon as a visible view on the path can still scroll up, and true when
        // the walk ends without finding one.
        if (OooO0o0(view) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup && event != null) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            PointF pointF = new PointF();
            // Children are scanned from last to first, so the child drawn on top wins when several
            // overlap the point.
            for (int i = childCount; i > 0; i--) {
                View childAt = vg.getChildAt(i - 1);
                if (Oooo000.OooO0o(vg, childAt, event.getX(), event.getY(), pointF)) {
                    // A copy is shifted so the caller's event keeps its own coordinates while the
                    // child gets the point in its local space.
                    MotionEvent eventChild = MotionEvent.obtain(event);
                    eventChild.offsetLocation(pointF.x, pointF.y);
                    return OooO0O0(childAt, eventChild);
                }
            }
        }
        return true;
    }

    public static boolean OooO0Oo(View view, MotionEvent event) {
        // Mirror of the method above for the other direction: true as soon as a visible view on
        // the path can still scroll down, false if none is found.
        if (OooO0OO(view) && view.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (view instanceof ViewGroup && event != null) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            PointF pointF = new PointF();
            // Unlike the method above, children are scanned from first to last, so the earliest
            // child containing the point is followed.
            for (int i = 0; i < childCount; i++) {
                View childAt = vg.getChildAt(i);
                if (Oooo000.OooO0o(vg, childAt, event.getX(), event.getY(), pointF)) {
                    MotionEvent eventChild = MotionEvent.obtain(event);
                    eventChild.offsetLocation(pointF.x, pointF.y);
                    return OooO0Oo(childAt, eventChild);
                }
            }
        }
        return false;
    }

    public static boolean OooO00o(View view, MotionEvent event) {
        // True only for a visible view that can scroll up but not down, which means it is already
        // at its bottom; otherwise the search continues into the child under the point.
        if (!OooO0OO(view) && OooO0o0(view) && view.getVisibility() == View.VISIBLE) {
            return true;//竟然能滚动就消费掉
        }
        if (view instanceof ViewGroup && event != null) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            PointF pointF = new PointF();
            for (int i = 0; i < childCount; i++) {
                View childAt = vg.getChildAt(i);
                if (Oooo000.OooO0o(vg, childAt, event.getX(), event.getY(), pointF)) {
                    MotionEvent eventChild = MotionEvent.obtain(event);
                    eventChild.offsetLocation(pointF.x, pointF.y);
                    return OooO00o(childAt, eventChild);
                }
            }
        }
        return false;
    }
    //</editor-fold>

    //<editor-fold desc="滚动状态判断">
    public static boolean OooO0o0(View view) {
        // Below API 14, a list counts as scrolled away from its top when its first visible item is
        // past position 0 or the first child's top sits above the top padding; other views use
        // scrollY > 0.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        }
        return view.canScrollVertically(-1);
    }

    public static boolean OooO0OO(View view) {
        // Counterpart of the check above for downward scrolling, with the same API 14 split.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getChildCount() - 1
                        || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getPaddingBottom());
            } else {
                return view.getScrollY() < 0;
            }
        }
        return view.canScrollVertically(1);
    }
    //</editor-fold>

    //<editor-fold desc="点坐标处理">
    public static boolean OooO0oO(View view, float x, float y, float slop) {
        // Hit test in the view's own coordinates, with the bounds grown by slop on every side;
        // left and top are inclusive, right and bottom exclusive, so with width 100 and slop 0,
        // x=99.9 hits and x=100 misses.
        float left = -slop;
        float top = -slop;
        float right = view.getWidth() + slop;
        float bottom = view.getHeight() + slop;
        return x >= left && y >= top && x < right && y < bottom;
    }

    public static void OooO0oo(ViewGroup parent, View child, float[] point) {
        // Converts the point in place from parent to child coordinates; for example, with parent
        // scrollY 50 and child top 200, y=300 becomes 150.
        point[0] += parent.getScrollX() - child.getLeft();
        point[1] += parent.getScrollY() - child.getTop();
    }

    public static boolean OooO0o(ViewGroup parent, View child, float pointX, float pointY, PointF offset) {
        // Children that are not visible never count as hit, so dispatch skips them.
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] point = new float[2];
        point[0] = pointX;
        point[1] = pointY;
        OooO0oo(parent, child, point);
        boolean tch = OooO0oO(child, point[0], point[1], 0);
        if (tch && offset != null) {
            // The offset holds only the shift, not the new point, so callers can apply it with
            // offsetLocation.
            offset.set(point[0] - pointX, point[1] - pointY);
        }
        return tch;
    }
    //</editor-fold>
}
