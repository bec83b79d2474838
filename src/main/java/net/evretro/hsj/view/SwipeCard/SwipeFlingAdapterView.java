package net.evretro.hsj.view.SwipeCard;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

/**
 * A stack of the adapter's first cards, the first item on top. The top card follows the finger and,
 * let go beyond a quarter of the width from the middle, flies out to that side; the listener then
 * drops the item from the adapter and the stack is laid out again.
 */
public class SwipeFlingAdapterView extends BaseFlingAdapterView {

    public interface FlingListener {
        /** The top card has left: remove the adapter's first item. */
        void onDataRefresh();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onScroll(float scrollProgressPercent, float scrollXProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    private static final int MAX_VISIBLE = 3;
    private static final float ROTATION_DEGREES = 15f;

    private Adapter adapter;
    private FlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private SwipeCardTouchListener touchListener;
    private View activeCard;
    private boolean needSwipe = true;
    private boolean inLayout;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    private final SwipeCardTouchListener.SwipeCallback cardCallback = new SwipeCardTouchListener.SwipeCallback() {
        @Override
        public void onCardExitedLeft(Object dataObject) {
            activeCard = null;
            if (flingListener != null) {
                flingListener.onDataRefresh();
                flingListener.onLeftCardExit(dataObject);
            }
        }

        @Override
        public void onCardExitedRight(Object dataObject) {
            activeCard = null;
            if (flingListener != null) {
                flingListener.onDataRefresh();
                flingListener.onRightCardExit(dataObject);
            }
        }

        @Override
        public void onCardAnimationEnd() {
        }

        @Override
        public void onScroll(float scrollProgress, float scrollXProgress) {
            if (flingListener != null) {
                flingListener.onScroll(scrollProgress, scrollXProgress);
            }
        }

        @Override
        public void onTap(MotionEvent event, View cardImageView, Object dataObject) {
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(event, cardImageView, dataObject);
            }
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return activeCard;
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Whether the top card may be dragged; taps are reported either way. */
    public void setIsNeedSwipe(boolean needSwipe) {
        this.needSwipe = needSwipe;
        if (touchListener != null) {
            touchListener.setSwipeEnabled(needSwipe);
        }
    }

    /** Sends the top card out to the right, as a fling would. */
    public void swipeRight() {
        if (touchListener != null) {
            touchListener.swipeRight();
        }
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        inLayout = true;
        removeAllViewsInLayout();
        activeCard = null;
        touchListener = null;
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        // The bottom card is added first, so the adapter's first item is drawn on top.
        for (int position = count - 1; position >= 0; position--) {
            View child = adapter.getView(position, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, params, true);
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            child.measure(getChildMeasureSpec(getWidthMeasureSpec(), horizontalPadding, params.width),
                    getChildMeasureSpec(getHeightMeasureSpec(), getPaddingTop() + getPaddingBottom(), params.height));
            int childLeft = getPaddingLeft() + (getWidth() - horizontalPadding - child.getMeasuredWidth()) / 2;
            child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (count > 0) {
            activeCard = getChildAt(getChildCount() - 1);
            touchListener = new SwipeCardTouchListener(activeCard, adapter.getItem(0), ROTATION_DEGREES, cardCallback);
            touchListener.setSwipeEnabled(needSwipe);
            activeCard.setOnTouchListener(touchListener);
        }
        inLayout = false;
    }
}
