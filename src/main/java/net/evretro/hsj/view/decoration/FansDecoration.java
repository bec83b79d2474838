/*
 * Spaces a vertical list. Each item gets spacing above and below, so neighbours sit 2×spacing
 * apart, and the first item's top and the last item's bottom are doubled to match that gap.
 */
package net.evretro.hsj.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import density.DensityUtil;

public class FansDecoration extends RecyclerView.ItemDecoration {
    public int spacing = DensityUtil.dpToPx(8);
    public FansDecoration(){}
    public FansDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.top = spacing * 2;
        } else {
            outRect.top = spacing;
        }


        int totalRow = parent.getAdapter().getItemCount();
        // With 3 items and spacing 8 px, item 0 gets top 16, item 1 gets 8 above and 8 below, and
        // item 2 gets bottom 16.
        if(position == totalRow -1){
            outRect.bottom = spacing * 2;
        }else {
            outRect.bottom = spacing;
        }

    }
}
