/*
 * Item decoration that separates RecyclerView children by adding the configured spacing only on
 * each item's right edge.
 */
package net.evretro.hsj.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RightItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public RightItemSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // In a horizontal list, a spacing of 8 leaves 8 px between neighbours and also 8 px after
        // the last item.
        rect.right = this.spacing;
    }
}
