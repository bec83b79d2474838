/*
 * Finds the attached child of a RecyclerView whose on-screen span covers the list's horizontal or
 * vertical midpoint. Each find method walks children in child-index order and returns the first
 * one its matching isHorizontallyCentered or isVerticallyCentered test accepts, either as the View
 * or as its adapter position. Both tests use getLocationOnScreen for parent and child, so the two
 * are compared in the same screen coordinates.
 */
package net.evretro.hsj.view.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// 找到列表中位于中心位置的item
public class RecyclerCenterUtils {

    /**
     * Returns null when there are no children or none covers the midpoint; bounds are inclusive,
     * so two children meeting exactly at the midpoint both match and the lower index wins.
     */
    public static View findHorizontalCenterChild(RecyclerView recyclerView) {
        View view = null;
        int itemCount = recyclerView.getChildCount();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (isHorizontallyCentered(recyclerView, child)) {
                    return child;
                }
            }
        }
        return view;
    }

    public static View findVerticalCenterChild(RecyclerView recyclerView) {
        View view = null;
        int itemCount = recyclerView.getChildCount();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (isVerticallyCentered(recyclerView, child)) {
                    return child;
                }
            }
        }
        return view;
    }

    // 未找到时返回子View数量
    public static int findHorizontalCenterPosition(RecyclerView recyclerView) {
        int itemCount = recyclerView.getChildCount();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (isHorizontallyCentered(recyclerView, child)) {
                    // getChildAdapterPosition can give RecyclerView.NO_POSITION for a child no
                    // longer bound to the adapter.
                    return recyclerView.getChildAdapterPosition(child);
                }
            }
        }
        // The fallback counts attached children, not adapter items: 5 children on screen with none
        // centered gives 5.
        return itemCount;
    }

    // 未找到时返回子View数量
    public static int findVerticalCenterPosition(RecyclerView recyclerView) {
        int itemCount = recyclerView.getChildCount();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (isVerticallyCentered(recyclerView, child)) {
                    return recyclerView.getChildAdapterPosition(child);
                }
            }
        }
        return itemCount;
    }

    /**
     * With no children it returns false without reading the view's location.
     */
    public static boolean isVerticallyCentered(RecyclerView parent, View view) {
        int itemCount = parent.getChildCount();
        boolean centered = false;
        int[] l = new int[2];
        int[] l2 = new int[2];
        parent.getLocationOnScreen(l);
        // E.g. parent at screen y 100 with height 801 gives center 100 + 400 = 500, since integer
        // division drops the half.
        int parentCenter = l[1] + parent.getHeight() / 2;
        if (itemCount > 0) {
            view.getLocationOnScreen(l2);
            int left = l2[1];
            int right = l2[1] + view.getHeight();
            // Despite their names, left and right hold the top and bottom edges; a child spanning
            // 450 to 500 counts as centered at 500.
            centered = left <= parentCenter && right >= parentCenter;
        }
        return centered;
    }


    public static boolean isHorizontallyCentered(RecyclerView parent, View view) {
        int itemCount = parent.getChildCount();
        boolean centered = false;
        int[] l = new int[2];
        int[] l2 = new int[2];
        parent.getLocationOnScreen(l);
        int parentCenter = l[0] + parent.getWidth() / 2;
        if (itemCount > 0) {
            view.getLocationOnScreen(l2);
            int left = l2[0];
            int right = l2[0] + view.getWidth();
            centered = left <= parentCenter && right >= parentCenter;
        }
        return centered;
    }
}
