/*
 * Finds which attached child of a RecyclerView covers the centre of the list on screen, along
 * either axis. The four finders walk the children in order and return the first whose screen
 * bounds contain the centre, either as the view or as its adapter position. The two predicates do
 * the geometry in screen coordinates from getLocationOnScreen.
 */
package app.util2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 根据 RecyclerView 当前视口中心，找出水平/垂直方向"居中"的子项。
 */
public class ListCenterFinder {

    /** 找出水平方向居中的子项，没有则返回 null。 */
    public static View findHorizontalCenterChild(RecyclerView list) {
        int k = list.getChildCount();
        if (k > 0) {
            for (int i = 0; i < k; i++) {
                View childAt = list.getChildAt(i);
                if (isHorizontallyCentered(list, childAt)) {
                    return childAt;
                }
            }
        }
        return null;
    }

    /** 水平居中子项的 adapter 位置；没有则返回 childCount。 */
    public static int getHorizontalCenterPosition(RecyclerView list) {
        int childCount = list.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View centerChild = list.getChildAt(i);
                if (isHorizontallyCentered(list, centerChild)) {
                    // getChildAdapterPosition() can return RecyclerView.NO_POSITION for a child
                    // whose adapter position is not known.
                    return list.getChildAdapterPosition(centerChild);
                }
            }
        }
        // With no centred child, the number of attached children is returned instead of an adapter
        // position.
        return childCount;
    }

    /** 找出垂直方向居中的子项，没有则返回 null。 */
    public static View findVerticalCenterChild(RecyclerView list) {
        int k = list.getChildCount();
        if (k > 0) {
            for (int i = 0; i < k; i++) {
                View childAt = list.getChildAt(i);
                if (isVerticallyCentered(list, childAt)) {
                    return childAt;
                }
            }
        }
        return null;
    }

    /** 垂直居中子项的 adapter 位置；没有则返回 childCount。 */
    public static int getVerticalCenterPosition(RecyclerView list) {
        int k = list.getChildCount();
        if (k > 0) {
            for (int i = 0; i < k; i++) {
                View childAt = list.getChildAt(i);
                if (isVerticallyCentered(list, childAt)) {
                    return list.getChildAdapterPosition(childAt);
                }
            }
        }
        return k;
    }

    /** list 视口中心的 y 值是否落在 child 的纵向范围之内。 */
    public static boolean isVerticallyCentered(RecyclerView list, View child) {
        boolean result = false;
        int k = list.getChildCount();
        int[] listLocation = new int[2];
        int[] childLocation = new int[2];
        list.getLocationOnScreen(listLocation);
        // The centre y is the list's screen top plus half its height; for example, a top of 100
        // and a height of 800 give 500, so a child from 450 to 550 matches.
        int i = listLocation[1] + (list.getHeight() / 2);
        if (k > 0) {
            child.getLocationOnScreen(childLocation);
            // Both edges count, so two children meeting exactly at the centre both match and the
            // finders return the earlier one.
            if (childLocation[1] <= i && childLocation[1] + child.getHeight() >= i) {
                result = true;
            }
        }
        return result;
    }

    /** list 视口中心的 x 值是否落在 child 的横向范围之内。 */
    public static boolean isHorizontallyCentered(RecyclerView list, View child) {
        boolean result = false;
        int k = list.getChildCount();
        int[] listLocation = new int[2];
        int[] childLocation = new int[2];
        list.getLocationOnScreen(listLocation);
        // Same test along x, using the list's screen left and half its width.
        int i = listLocation[0] + (list.getWidth() / 2);
        if (k > 0) {
            child.getLocationOnScreen(childLocation);
            if (childLocation[0] <= i && childLocation[0] + child.getWidth() >= i) {
                result = true;
            }
        }
        return result;
    }
}
