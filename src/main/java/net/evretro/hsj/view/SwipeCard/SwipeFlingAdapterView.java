/*
 * Rebuilds its children from the first three adapter items whenever the adapter is set or reports
 * a change. The cards are stacked full size at the origin, with item 0 on top. Touches move only
 * the top card; on release it flies out, snaps back or counts as a click. After an exit, topCard
 * is cleared, so touches are ignored until the adapter reports a change and the observer rebuilds
 * the stack.
 */
package net.evretro.hsj.view.SwipeCard;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * 卡片堆：适配器的前几项叠放显示，最上面一张可以左右拖出。拖过宽度的三分之一或调用 swipeRight() 时，
 * 卡片飞出，监听者先收到 onLeftCardExit/onRightCardExit，再收到 onDataRefresh() 以移去这一项；
 * 剩余卡片不多时收到 onPageSelected(剩余数)。
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {
    /**
     * MAX_VISIBLE caps how many cards are built at once; MIN_ADAPTER_STACK is the remaining count
     * at or below which onPageSelected is sent.
     */
    private static final int MAX_VISIBLE = 3;
    private static final int MIN_ADAPTER_STACK = 3;

    public interface FlingListener {
        void onDataRefresh();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onPageSelected(int itemsInAdapter);

        void onScroll(float scrollProgressPercent, float scrollXProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    private Adapter adapter;
    private FlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private boolean needSwipe = true;
    private View topCard;
    private float downX;
    private float downY;
    private boolean dragging;

    /**
     * Both a change and an invalidation rebuild the whole stack from position 0, which drops any
     * drag offset.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCards();
        }

        @Override
        public void onInvalidated() {
            layoutCards();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setIsNeedSwipe(boolean needSwipe) {
        this.needSwipe = needSwipe;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter's observer is removed, so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        layoutCards();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
    }

    private void layoutCards() {
        removeAllViewsInLayout();
        topCard = null;
        if (adapter == null) {
            requestLayout();
            return;
        }
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        // Cards are added from last to first, so item 0 is added last and drawn on top. Each
        // rebuild creates fresh views with no convertView.
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            addViewInLayout(card, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT), true);
            if (i == 0) {
                topCard = card;
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every card is forced to exactly this view's measured size.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // A drag starts only after more than 10 px of horizontal movement, and once
                // started it continues even if dx shrinks again. Vertical movement alone never
                // starts one.
                if (needSwipe && (dragging || Math.abs(dx) > 10)) {
                    dragging = true;
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(event.getY() - downY);
                    if (flingListener != null && getWidth() > 0) {
                        // The first value is dx over a third of the width, clamped to ±1; the
                        // second is unclamped dx over the full width. Example: width 900 and dx
                        // 150 give 0.5 and about 0.17; dx 450 gives 1 and 0.5.
                        float progress = Math.max(-1f, Math.min(1f, dx / (getWidth() / 3f)));
                        flingListener.onScroll(progress, dx / getWidth());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release without a drag is a click on the top card and item 0.
                if (!dragging) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClicked(event, topCard, adapter.getItem(0));
                    }
                } else if (Math.abs(topCard.getTranslationX()) > getWidth() / 3f) {
                    exit(topCard.getTranslationX() > 0);
                } else {
                    topCard.setTranslationX(0);
                    topCard.setTranslationY(0);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                topCard.setTranslationX(0);
                topCard.setTranslationY(0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Sends the top card out to the right, as a swipe to the right would. */
    public void swipeRight() {
        if (topCard != null) {
            exit(true);
        }
    }

    private void exit(boolean toRight) {
        // Without a listener only topCard is cleared.
        Object dataObject = adapter.getItem(0);
        topCard = null;
        if (flingListener == null) {
            return;
        }
        if (toRight) {
            flingListener.onRightCardExit(dataObject);
        } else {
            flingListener.onLeftCardExit(dataObject);
        }
        // The exit callback comes first, then onDataRefresh for removing the item; the count
        // checked and passed on is read after onDataRefresh returns.
        flingListener.onDataRefresh();
        if (adapter.getCount() <= MIN_ADAPTER_STACK) {
            flingListener.onPageSelected(adapter.getCount());
        }
    }
}
