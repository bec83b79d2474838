/*
 * Turns page-scroll callbacks into per-page enter, leave, selected and deselected events for one
 * PageTrackListener. onPageScrolled finds the two neighbouring pages the offset lies between and
 * reports their progress, while selectPage and the state-0 branch settle every page.
 * deselectedPages and leaveProgress remember what was last sent so repeats are skipped, and
 * setPageCount sets the range the loops cover and clears that memory.
 */
package app.ui.pager;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class PageChangeTracker {
    public PageTrackListener listener;
    public SparseBooleanArray deselectedPages = new SparseBooleanArray();
    /**
     * Last leave progress sent per page; an enter of p is stored as 1 - p, and a page never
     * reported reads as 0.
     */
    public SparseArray<Float> leaveProgress = new SparseArray<>();

    public int scrollState;
    public int pageCount;
    public int previousPage;
    public int currentPage;
    public boolean smoothScroll;
    public float lastPosition;

    public int getScrollState() {
        return scrollState;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public void selectPage(int position) {
        previousPage = currentPage;
        currentPage = position;
        notifySelected(currentPage);
        for (int i = 0; i < pageCount; i++) {
            // Pages already flagged deselected are skipped, so each gets one onDeselected until it
            // is selected again.
            if (i == this.currentPage || deselectedPages.get(i)) {
                continue;
            }
            notifyDeselected(i);
        }
    }

    public void setListener(PageTrackListener listener) {
        this.listener = listener;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        deselectedPages.clear();
        leaveProgress.clear();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float addedOffset = (float) position + positionOffset;
        // True when the combined position did not decrease; for example, last 1.4 and now 1.7
        // counts as moving toward higher indices.
        boolean rightSelected = lastPosition <= addedOffset;

        if (this.scrollState != 0) {

            if (addedOffset == lastPosition) {
                return;
            }
            boolean closed = positionOffset == 0;
            int leftPosition = position;
            // Resting exactly on a page after moving right pairs it with the page before it;
            // otherwise the pair is this page and the next one. For example, last 1.6 and now 2.0
            // gives the pair 1 and 2.
            if (closed && rightSelected) {
                // 向右滑动并正好停在整页上
                position = leftPosition - 1;
            } else {
                position = leftPosition + 1;
            }
            for (int i = 0; i < pageCount; i++) {
                // Every page outside the pair is forced to a full leave, skipping pages already
                // recorded at 1.
                if (i == leftPosition || i == position || leaveProgress.get(i, 0f) == 1f) {
                    continue;
                }
                notifyLeave(i, 1f, rightSelected, true);
            }

            if (!closed || !rightSelected) {
                if (rightSelected) {
                    notifyLeave(leftPosition, positionOffset, true, false);
                    notifyEnter(position, positionOffset, true, false);
                } else {
                    // Moving left reverses the offset so progress rises with the motion: offset
                    // 0.3 gives 0.7 for leaving the right page and entering the left one.
                    float reversePositionOffset = 1 - positionOffset;
                    notifyLeave(position, reversePositionOffset, false, false);
                    notifyEnter(leftPosition, reversePositionOffset, false, false);
                }
            } else {
                // Here the offset is 0, so the earlier page fully leaves and the landed page fully
                // enters.
                float reversePositionOffset = 1 - positionOffset;
                notifyLeave(position, reversePositionOffset, true, false);
                notifyEnter(leftPosition, reversePositionOffset, true, false);
            }

        } else {
            // In scroll state 0, every other page is deselected and fully left if not already,
            // then the current page is forced fully entered and selected.
            for (int i = 0; i < pageCount; i++) {
                if (i == currentPage) {
                    continue;
                }
                if (!deselectedPages.get(i)) {
                    notifyDeselected(i);
                }
                if (leaveProgress.get(i, 0f) == 1f) {
                    continue;
                }
                notifyLeave(i, 1f, false, true);
            }
            notifyEnter(currentPage, 1f, false, true);
            notifySelected(currentPage);
        }
        lastPosition = addedOffset;
    }

    public final void notifyLeave(int position, float progress, boolean right, boolean necessary) {
        // A leave is sent only under smooth scrolling, for the previous page, in scroll state 1,
        // for a neighbour of the current page not yet fully left, or when forced; otherwise
        // leaveProgress is left untouched.
        if (smoothScroll || position == previousPage || scrollState == 1
                || ((position == currentPage - 1 || position == currentPage + 1)
                && leaveProgress.get(position, 0f) != 1f)
                || necessary) {
            if (listener != null) {
                listener.onLeave(position, pageCount, progress, right);
            }
            leaveProgress.put(position, progress);
        }
    }

    public final void notifyEnter(int position, float progress, boolean right, boolean necessary) {
        if (smoothScroll || position == currentPage || scrollState == 1 || necessary) {
            if (listener != null) {
                listener.onEnter(position, pageCount, progress, right);
            }
            leaveProgress.put(position, 1f - progress);
        }
    }

    public final void notifySelected(int position) {
        if (listener != null) {
            listener.onSelected(position, pageCount);
        }
        deselectedPages.put(position, false);
    }

    public final void notifyDeselected(int position) {
        if (listener != null) {
            listener.onDeselected(position, pageCount);
        }
        deselectedPages.put(position, true);
    }

    public interface PageTrackListener {

        void onEnter(int index, int pageCount, float progress, boolean rightSelectStart);

        void onLeave(int index, int pageCount, float progress, boolean rightSelectStart);

        void onSelected(int index, int pageCount);

        void onDeselected(int index, int pageCount);
    }

}
