/*
 * Adds spacing between grid cells in a RecyclerView, computing each item's offsets from its
 * adapter position and column. In edge mode the outer edges also get spacing. Otherwise only the
 * inner gaps get it, plus optional top spacing on the first row and bottom spacing on the last
 * row.
 */
package net.evretro.hsj.album.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount; //一行几列
    public int spacing;  //间距
    public boolean includeEdge; //是否包含边缘，如果为true 则边缘也留出spacing , 如果为false 只有相邻的item之间有spacing
    public boolean includeTop;
    public boolean includeBottom;


    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, includeEdge, false, false);
    }
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge,  boolean includeTop,  boolean includeBottom) {
        this.spanCount=spanCount;
        this.spacing=spacing;
        this.includeEdge=includeEdge;
        this.includeTop=includeTop;
        this.includeBottom=includeBottom;


    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position=parent.getChildAdapterPosition(view);//获取View 在整个RecycleView中的位置
        int column= position%spanCount;  //在第几列
        if (includeEdge) {
            //如果需要有边缘，则从左边看 每个item的左边减去 column*spacing/spanCount,
            // 从右边看，每个item的右边减去 (column + 1) *spacing/spanCount
            // 第一行顶部和每行底部都加上spacing
            outRect.left = spacing - column * spacing / spanCount;
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30,
            // so each inner gap is 10+20=30 and each outer edge is 30.
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            //如果不需要边缘，即 相邻item之间需要有spacing 间隔。
            outRect.left = column * spacing / spanCount;
            // With spanCount 3 and spacing 30, the columns get 0/20, 10/10 and 20/0, so the inner
            // gaps are 30 and the outer edges 0.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (includeTop||position >= spanCount) {
                outRect.top = spacing;
            }
            if(includeBottom){
               // 最后一行如果需要间距，则调整间距为spacing
                if (parent.getAdapter() != null) {
                    int lastRowLast = parent.getAdapter().getItemCount();
                    // Finds the first position of the last row. For 7 items in 3 columns, 7/3=2
                    // with no correction, then 2*3=6. For 6 items, 6/3=2, minus 1 for the exact
                    // fit, then 3, so positions 3 to 5 get bottom spacing.
                    int lastRowFirst = lastRowLast / spanCount;
                    if (lastRowLast % spanCount == 0) {
                        lastRowFirst--;
                    }
                    lastRowFirst *= spanCount;
                    if (position >=  lastRowFirst) {
                        outRect.bottom = spacing;
                    }
                }
            }
        }
    }

}
