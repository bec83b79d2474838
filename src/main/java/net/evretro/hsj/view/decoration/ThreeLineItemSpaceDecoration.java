/*
 * Spaces a three-column grid. Items in the first row, positions 0 to 2, get bigSpacing on top, and
 * items in the last row get bigSpacing below. All other top and bottom offsets, and every left and
 * right offset, use smallSpacing.
 */
package net.evretro.hsj.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import density.DensityUtil;

public class ThreeLineItemSpaceDecoration extends RecyclerView.ItemDecoration {
    public int smallSpacing =  DensityUtil.dpToPx(3);
    public int bigSpacing =  DensityUtil.dpToPx(12);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        if (position <= 2) {
            outRect.top = bigSpacing;
        } else {
            outRect.top = smallSpacing;
        }


        // totalRow is the item count divided by 3, rounded up. With 7 items it is 3, so the last
        // row starts at (3 − 1) × 3 = 6 and only position 6 gets the big bottom.
        int totalRow = parent.getAdapter().getItemCount()/3;
        if ((parent.getAdapter().getItemCount()%3) != 0){
            totalRow++;
        }
        if(position >= (totalRow -1) * 3){
            outRect.bottom = bigSpacing;
        }else {
            outRect.bottom = smallSpacing;
        }

        // Whatever pos is, each column ends up with smallSpacing on both sides.
        int pos = position % 3;
        if (pos == 0){
            outRect.left = smallSpacing;
        }else{
            outRect.left = smallSpacing;
        }
        if (pos == 2){
            outRect.right = smallSpacing;
        }else{
            outRect.right = smallSpacing;
        }
    }
}
