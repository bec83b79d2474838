/*
 * Item decoration that pads each RecyclerView child by the same spacing below it and to its right.
 */
package net.evretro.hsj.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LeftRightItemSpaceDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel gap used for both the bottom and right offsets. Left and top are never touched.
     */
    private int spacing;

    public LeftRightItemSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.bottom = this.spacing;
        rect.right = this.spacing;
    }
}
