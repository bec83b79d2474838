/*
 * A `RecyclerView` that swaps itself with an attached `EmptyView` based on how many items the
 * adapter holds. `setAdapter` moves a data observer from the old adapter to the new one. That
 * observer's change, insert and remove callbacks run `checkIfEmpty` again. Every public state
 * setter ends in the three-argument `setEmptyState`, which picks which of the two views is
 * visible. It does nothing until both an empty view and an adapter are set.
 */
package net.evretro.hsj.view.emptyview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.view.ContextMenuRecyclerView;

import ui.empty.EmptyView;

public class EmptyRecyclerView extends ContextMenuRecyclerView {
    private EmptyView emptyView;

    /**
     * Only full changes, insertions and removals re-check emptiness; range changes and moves leave
     * the shown state as it was.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };
    /**
     * The list counts as empty when the item count is at or below this value. With the default of
     * 0, only zero items count; with 2, an adapter holding two items still shows the empty view.
     */
    private int emptyMinCount = 0;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    /**
     * A permission state already shown by the empty view is forced again whatever the count, so
     * adapter updates cannot replace it with `NO_DATA`. Any other case shows `NO_DATA` only if the
     * count is at or below the threshold.
     */
    private void checkIfEmpty() {
        if (emptyView != null) {
            if (emptyView.getCurDataType() == NO_DATA_TYPE.NOT_WRITE_READ_PERMISSION) {
                setEmptyState(NO_DATA_TYPE.NOT_WRITE_READ_PERMISSION, true);
                return;
            }
        }
        setEmptyState(NO_DATA_TYPE.NO_DATA, false);
    }

    private void setEmptyState(NO_DATA_TYPE type, boolean showEvenExist) {
        setEmptyState(type, showEvenExist, false);
    }

    /**
     * `NONE` is not forced, so with items present the list becomes visible. With an empty adapter,
     * the empty view is told `NONE` while the list itself stays `GONE`.
     */
    public void reset() {
        setEmptyState(NO_DATA_TYPE.NONE, false);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregistering first stops the old adapter's later notifications from driving this view
        // once it has been replaced.
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // The first evaluation only takes effect if `setEmptyView` was called earlier, because
        // `setEmptyState` ignores the call while `emptyView` is null.
        checkIfEmpty();
    }

    public void setEmpty() {
        setEmptyState(NO_DATA_TYPE.NO_DATA, false);
    }

    /**
     * Forcing shows `NO_DATA` and hides the list even when the adapter has items.
     */
    public void setEmptyForce() {
        setEmptyState(NO_DATA_TYPE.NO_DATA, true);
    }

    public void setEmptyMinCount(int minCount) {
        this.emptyMinCount = minCount;
    }

    public void setEmptyView(EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    public void setError() {
        setEmptyState(NO_DATA_TYPE.ERROR_DATA, false);
    }

    public void setErrorForce() {
        setEmptyState(NO_DATA_TYPE.ERROR_DATA, true);
    }

    public void setErrorWithTip() {
        setEmptyState(NO_DATA_TYPE.ERROR_DATA, true, true);
    }

    public void setLoading() {
        setEmptyState(NO_DATA_TYPE.LOADING, false);
    }

    public void setNoWriteReadPermission() {
        setEmptyState(NO_DATA_TYPE.NOT_WRITE_READ_PERMISSION, true);
    }

    /**
     * For example, with 0 items and a threshold of 0, `e` is true: the empty view shows the type
     * and the list becomes `GONE`. With 5 items and no forcing, the empty view is told `NONE` and
     * the list is `VISIBLE`.
     */
    private void setEmptyState(NO_DATA_TYPE type, boolean showEvenExist, boolean showErrorTips) {
        if (emptyView != null && getAdapter() != null) {
            boolean e = this.getAdapter().getItemCount() <= this.emptyMinCount;
            if (showEvenExist) {
                e = true;
            }

            if (e) {
                this.emptyView.showType(type);
            } else {
                this.emptyView.showType(NO_DATA_TYPE.NONE);
            }

            this.setVisibility(e ? GONE : VISIBLE);
        }

    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
