/*
 * Item decoration that gives every RecyclerView child the configured spacing on its right and
 * bottom edges. It also zeroes the left inset.
 */
package net.evretro.hsj.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridItemDecoration(int spacing, int otherSpacing) {
        this.spacing = spacing;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.left = 0;
        // Top is never set here, so it keeps its incoming value.
        rect.bottom = this.spacing;
        rect.right = this.spacing;
    }
}
