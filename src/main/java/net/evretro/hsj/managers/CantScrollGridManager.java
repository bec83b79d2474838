/*
 * A staggered grid layout manager with two flags that can veto scrolling along each axis; the
 * flags start true and are set through the two setters.
 */
package net.evretro.hsj.managers;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid whose scrolling can be turned off in either direction (for lists shown whole).
 */
public class CantScrollGridManager extends StaggeredGridLayoutManager {
    private boolean canScrollVertically = true;
    private boolean canScrollHorizontally = true;

    public CantScrollGridManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setCanScrollVertically(boolean canScrollVertically) {
        this.canScrollVertically = canScrollVertically;
    }

    public void setCanScrollHorizontally(boolean canScrollHorizontally) {
        this.canScrollHorizontally = canScrollHorizontally;
    }

    @Override
    public boolean canScrollVertically() {
        // ANDing with super lets the flag only forbid scrolling, so a VERTICAL grid still reports
        // false horizontally even when the horizontal flag is true.
        return canScrollVertically && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontally && super.canScrollHorizontally();
    }
}
