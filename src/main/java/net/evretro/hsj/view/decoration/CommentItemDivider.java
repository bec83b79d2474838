/*
 * Horizontal divider decoration for a RecyclerView that skips the item at position 0. That item
 * gets no divider and no offset, and the library handles every other position.
 */
package net.evretro.hsj.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class CommentItemDivider extends HorizontalDividerItemDecoration {
    protected CommentItemDivider() {
        super(null);
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView recyclerView, View view) {
        // An empty Rect gives position 0 a zero-size divider bound, so nothing is drawn for it.
        return position == 0 ? new Rect() : super.getDividerBound(position, recyclerView, view);
    }

    @Override
    protected void setItemOffsets(Rect rect, int position, RecyclerView recyclerView) {
        // For position 0 the rect keeps whatever values it came in with, so no divider gap is
        // added.
        if (position != 0) {
            super.setItemOffsets(rect, position, recyclerView);
        }
    }
}
