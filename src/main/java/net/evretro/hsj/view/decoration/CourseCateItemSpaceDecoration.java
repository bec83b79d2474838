/*
 * Gives grid items horizontal gutters. Items whose adapter position is a multiple of spanCount get
 * 2×spacing on the left, and every item gets 2×spacing on the right, so the outer edges and the
 * gaps between columns all measure 2×spacing.
 */
package net.evretro.hsj.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.DisplayUtils;

public class CourseCateItemSpaceDecoration extends RecyclerView.ItemDecoration {
    public int spanCount = 2;
    public int spacing = DisplayUtils.dpToPx( 6);
    public CourseCateItemSpaceDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 2, position 4 gets left 2×spacing and position 5 gets left 0.
        if (position % spanCount == 0) {
            outRect.left = spacing * 2;
        } else {
            outRect.left = 0;
        }
        outRect.right = spacing * 2;

    }
}
