/*
 * A list view that routes taps on a pinned header, drawn by an item decoration, to a listener, and
 * that swaps itself with an EmptyView when its adapter holds too few items. Touch handling reads
 * the header position and rectangles from the first decoration implementing ViewMetrics, so it
 * reflects the most recent draw pass. A press that starts inside the header is claimed on
 * ACTION_DOWN and becomes a header or action click on release. Dragging out of the header hands
 * the gesture back to the list as a fresh down. The adapter observer and the public state setters
 * all go through setEmptyState, which toggles this view's visibility against the empty view.
 */
package net.evretro.hsj.view.cloud;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.view.ContextMenuRecyclerView;
import net.evretro.hsj.view.emptyview.NO_DATA_TYPE;

import app.layout.ViewMetrics;

import ui.empty.EmptyView;

public class PinnedHeaderRecyclerView extends ContextMenuRecyclerView {

  public interface OnPinnedHeaderClickListener {
    void onHeaderClick(int position);
    void onHeaderActionClick(int position);
  }

  /**
   * While null, all pinned header touch handling is skipped and events go to the normal list
   * behavior.
   */
  private OnPinnedHeaderClickListener mPinnedHeaderClickListener;
  /**
   * Set only when an ACTION_DOWN lands inside the header bounds; cleared on the next down and
   * after a release or cancel.
   */
  private boolean mPinnedHeaderHandle;

  public PinnedHeaderRecyclerView(Context context) {
    super(context);
  }

  public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

// 正在搜索
  private boolean isSearching = false;
  // 空状态的最大数量
  private int emptyMinCount = 0;

  /**
   * Change, insert and remove notifications each re-check emptiness as NO_DATA without forcing.
   */
  private final RecyclerView.AdapterDataObserver observer =new RecyclerView.AdapterDataObserver() {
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

  private EmptyView emptyView;

  private void checkIfEmpty() {
    setEmptyState(NO_DATA_TYPE.NO_DATA, false);
  }

  private void setEmptyState(NO_DATA_TYPE type, boolean force) {
    setEmptyState(type, force, false);
  }

  /**
   * Checks decorations by index in order and returns the first one implementing ViewMetrics; a
   * null decoration ends the search with null.
   */
  public ViewMetrics getPinnedHeaderDecoration() {
    for (int i = 0; ; i++) {
      ItemDecoration decoration = getItemDecorationAt(i);
      if (decoration instanceof ViewMetrics) {
        return (ViewMetrics) decoration;
      }
      else if (decoration == null) {
        return null;
      }
    }
  }


  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (mPinnedHeaderClickListener == null) {
        return super.onInterceptTouchEvent(event);
    }
    ViewMetrics metrics = getPinnedHeaderDecoration();
    if (metrics == null) {
        return super.onInterceptTouchEvent(event);
    }
    Rect bounds = metrics.getContentRect();
    int headerPos = metrics.getDepth();
    // With no recorded header, the event gets the standard list handling.
    if ((bounds == null || headerPos == -1)) {
        return super.onInterceptTouchEvent(event);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Intercepting a down inside the header keeps the rows drawn beneath it from receiving the
        // press, so onTouchEvent here handles the gesture.
        if (bounds.contains((int) event.getX(), (int) event.getY())) {
          return true;
        }
        break;
    }
    return super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (mPinnedHeaderClickListener == null) {
        return super.onTouchEvent(event);
    }
    ViewMetrics metrics = getPinnedHeaderDecoration();
    if (metrics == null) {
        return super.onTouchEvent(event);
    }
    Rect bounds = metrics.getContentRect();
    Rect actionBounds = metrics.getInsetRect();
    int headerPos = metrics.getDepth();
    if (bounds == null || headerPos == -1) {
        return super.onTouchEvent(event);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mPinnedHeaderHandle = false;
        if (bounds.contains((int) event.getX(), (int) event.getY())) {
          mPinnedHeaderHandle = true;
          return true;
        }
        break;
      case MotionEvent.ACTION_MOVE:
          if (mPinnedHeaderHandle) {
            // Leaving the header mid-gesture sends a cancel and then a synthetic down at the
            // current point, so the list starts its own handling from there.
            if (!bounds.contains((int) event.getX(), (int) event.getY())) {
                // The down event will be redispatched.
                MotionEvent ev = MotionEvent.obtain(event);
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
                ev = MotionEvent.obtain(event);
                ev.setAction(MotionEvent.ACTION_DOWN);
                return super.dispatchTouchEvent(ev);
            }
            else {
                return true;
            }
          }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
          float x = event.getX();
          float y = event.getY();
          // A release or cancel inside the header fires a click. The action rectangle is tested
          // first, so a point in the rightmost strip calls onHeaderActionClick instead of
          // onHeaderClick.
          if (mPinnedHeaderHandle && bounds.contains((int) x, (int) y)) {
            if (actionBounds.contains((int) x, (int) y)) {
                mPinnedHeaderClickListener.onHeaderActionClick(headerPos);
            }
            else {
                mPinnedHeaderClickListener.onHeaderClick(headerPos);
            }
            mPinnedHeaderHandle = false;
            return true;
          }

          mPinnedHeaderHandle = false;
        break;
    }
    return super.onTouchEvent(event);
  }

  public void reset() {
    // Only the type shown changes to NONE; the list is still hidden when the item count is at or
    // below emptyMinCount.
    setEmptyState(NO_DATA_TYPE.NONE, false);
  }

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    // Moves the observer from the old adapter to the new one, so only the current adapter's
    // changes trigger checks, then evaluates emptiness right away.
    final Adapter oldAdapter = getAdapter();
    if (oldAdapter != null) {
        oldAdapter.unregisterAdapterDataObserver(observer);
    }
    super.setAdapter(adapter);
    if (adapter != null) {
        adapter.registerAdapterDataObserver(observer);
    }

    checkIfEmpty();
  }

  public void setEmpty() {
    setEmptyState(NO_DATA_TYPE.NO_DATA, false);
  }
  public void setEmptyDrawable(Drawable drawable) {
    if (null != emptyView) {
        emptyView.setEmptyDrawable(drawable);
    }
  }
  public void setEmptyForce() {
    // Forced variants show the state even when the adapter has items, which also hides the list.
    setEmptyState(NO_DATA_TYPE.NO_DATA, true);
  }

  public void setEmptyMinCount(int count) {
    emptyMinCount = count;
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

  public void setIsSearching(boolean isSearching) {
    this.isSearching = isSearching;
  }

  public void setLoading() {
    setEmptyState(NO_DATA_TYPE.LOADING, false);
  }

  public void setNoWriteReadPermission() {
    setEmptyState(NO_DATA_TYPE.NOT_WRITE_READ_PERMISSION, true);
  }

  public void setOnPinnedHeaderClickListener(OnPinnedHeaderClickListener listener) {
    mPinnedHeaderClickListener = listener;
  }

  /**
   * 根据条件显示空页面
   * @param type        状态类型
   * @param force       是否强制显示空页面
   * @param withTip     当前未使用
   */
  private void setEmptyState(NO_DATA_TYPE type, boolean force, boolean withTip) {

    // Nothing changes until both an empty view and an adapter are set.
    if (null != emptyView && null != getAdapter()) {
      // E.g. with emptyMinCount 2, an adapter with 2 items counts as empty and one with 3 does
      // not.
      boolean checkNumEmpty = getAdapter().getItemCount() <= emptyMinCount;

      boolean isEmpty = force || checkNumEmpty;

      if (isEmpty) {
          emptyView.showType(type);
      }
      else {
          emptyView.showType(NO_DATA_TYPE.NONE);
      }

      // The list is GONE whenever an empty state is shown and VISIBLE otherwise, so the two views
      // never show at once.
      setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
  }
}
