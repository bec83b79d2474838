/*
 * Item decoration that adds the configured spacing above and to the right of every RecyclerView
 * child.
 */
package net.evretro.hsj.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MedalItemSpaceDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel gap used for top and right. A value of zero leaves items flush against each other.
     */
    private int spacing;

    public MedalItemSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int space = this.spacing;
        rect.top = space;
        rect.right = space;
    }
}
