/*
 * Spaces a horizontal row. Inner items get spacing on both sides, giving 2×spacing between
 * neighbours, while the first item's left and the last item's right stay 0 so the row sits flush
 * with its edges.
 */
package net.evretro.hsj.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import density.DensityUtil;

public class TeaWorkPlayerItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing = DensityUtil.dpToPx(15);
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = 0;
        } else {
            outRect.left = spacing;
        }

        int totalRow = parent.getAdapter().getItemCount();
        // A single item is both first and last, so it gets no horizontal offset.
        if(position == totalRow -1){
            outRect.right = 0;
        }else {
            outRect.right = spacing;
        }

    }
}
