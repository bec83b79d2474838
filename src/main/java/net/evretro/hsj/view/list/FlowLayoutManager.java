/*
 * Arranges RecyclerView items in rows from left to right and wraps to a new row when the next item
 * does not fit the content width. The rows then scroll vertically. onMeasure does the heavy work:
 * it recycles everything, fetches and measures a view for every adapter position, caches each
 * item's rectangle in content coordinates, and derives the content and viewport heights.
 * onLayoutChildren places those cached views shifted up by scrollOffset, and scrollVerticallyBy
 * moves them within the measured range. Measure must therefore run before layout.
 */
package net.evretro.hsj.view.list;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义流式布局
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager
{
    public final String className = getClass().getName();
    /**
     * When true, both scroll methods report the whole requested delta as consumed, even if the
     * children moved less or not at all.
     */
    public boolean consumeFullDelta = false;
    public SparseArray<View> childViews = new SparseArray<>();
    /**
     * Bounds per adapter position from the last measure pass. Padding is already included;
     * scrollOffset has not yet been subtracted.
     */
    public SparseArray<Rect> childRects = new SparseArray<>();
    public int contentWidth;
    public int contentHeight;
    public int viewportHeight;
    /**
     * Pixels the content is scrolled up, kept within 0 to contentHeight minus viewportHeight.
     */
    public int scrollOffset;

    public FlowLayoutManager(Context context, boolean consumeFullDelta){
        this.consumeFullDelta = consumeFullDelta;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean supportsPredictiveItemAnimations(){
        return true;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state){

        // Re-clamped because content or viewport may have shrunk since the last scroll. For
        // example, contentHeight 500, viewport 300 and offset 260 give 200. Content shorter than
        // the viewport gives 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - viewportHeight));
        for(int i=0;i<getItemCount();i++){
            View child = childViews.get(i);
            Rect rect = childRects.get(i);
            layoutDecorated(child, rect.left, rect.top - scrollOffset, rect.right, rect.bottom - scrollOffset);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec){
        super.onMeasure(recycler, state, widthSpec, heightSpec);

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        //清除所有视图，以重新布局
        removeAndRecycleAllViews(recycler);
        recycler.clear();
        this.childViews.clear();
        contentHeight = 0;
        //当前控件大小
        contentWidth = widthSize - getPaddingRight() - getPaddingLeft();
        //添加子布局、测量
        int curOffsetX = getPaddingLeft();
        int curOffsetY = getPaddingTop();
        for(int i=0; i < getItemCount(); i++){
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            this.childViews.put(i, child);
        }
        //布局、计算内容宽高
        //存放当前行最大高度
        int curLineMaxHeight = 0;
        //已布局内容的最大底部
        int maxBottom = getPaddingTop();
        for(int i = 0; i < getItemCount(); i++){
            View child = this.childViews.get(i);
            final  int childW = this.getDecoratedMeasuredWidth(child);
            final  int childH = this.getDecoratedMeasuredHeight(child);
            //如果超过一行，需要换行
            if(childW > contentWidth + getPaddingLeft() - curOffsetX){
                //换行，重置起始x，y
                curOffsetX = getPaddingLeft();
                curOffsetY = curOffsetY + curLineMaxHeight;
                //下移过后，本行高度重置最大高度为当前子View高度
                curLineMaxHeight = childH;
            }else{
                //在本行中，则累加当前行最大高度，取本行中View最大高度为最大高度
                curLineMaxHeight = Math.max(curLineMaxHeight, childH);
            }

            //确定mView的位置
            Rect rect = new Rect(curOffsetX, curOffsetY, curOffsetX + childW, curOffsetY + childH);
            this.childRects.put(i, rect);
            //叠加当前行中View宽度
            curOffsetX = curOffsetX + childW;
            maxBottom = Math.max(maxBottom, curOffsetY + childH);
        }
        //高度重置
        contentHeight = maxBottom - getPaddingTop();
        //自定义高度赋值
        int resultW = widthSize;
        int contentTotalHeight = contentHeight + getPaddingTop() + getPaddingBottom();
        int resultH = heightSize;
        // AT_MOST uses the content height only if it fits, otherwise the limit; UNSPECIFIED uses
        // the content height; EXACTLY keeps the given size. For example, AT_MOST 400 with content
        // 250 gives 250, and with content 600 gives 400.
        if (heightMode == View.MeasureSpec.AT_MOST ? contentTotalHeight <= heightSize : heightMode != View.MeasureSpec.EXACTLY) {
            resultH = contentTotalHeight;
        }
        //真实viewport高度
        this.viewportHeight = resultH - getPaddingTop() - getPaddingBottom();

        //实际测量
        setMeasuredDimension(resultW, resultH);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state){
        // Content fits the viewport, so nothing moves.
        if(this.contentHeight - viewportHeight <= 0)return this.consumeFullDelta ? dy : 0;

        int scrollRange = 0;
        // The target offset is clamped to 0 to max, and a negative target yields 0. Subtracting
        // the current offset then gives the real movement: offset 50 and dy -80 give target 0 and
        // movement -50.
        if(this.scrollOffset + dy >=0){
            if(this.scrollOffset + dy > this.contentHeight - this.viewportHeight){
                scrollRange = this.contentHeight - this.viewportHeight;
            }else{
                scrollRange = this.scrollOffset + dy;
            }
        }
        scrollRange = scrollRange - this.scrollOffset;
        offsetChildrenVertical(-scrollRange);

        this.scrollOffset += scrollRange;
        return this.consumeFullDelta ? dy : scrollRange;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state){
        // 水平滑动不做处理
        return dx;
    }
}
