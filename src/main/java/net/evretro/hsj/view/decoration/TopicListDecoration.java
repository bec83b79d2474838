/*
 * Gives every list item the same fixed top and bottom offsets in pixels and no horizontal offset,
 * regardless of its position.
 */
package net.evretro.hsj.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TopicListDecoration extends RecyclerView.ItemDecoration {

    public final int bottom;
    public final int top;

    public TopicListDecoration(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Consecutive items are therefore separated by top plus bottom, for example 10 + 20 = 30
        // px.
        rect.left = 0;
        rect.right = 0;
        rect.bottom = bottom;
        rect.top = top;
    }
}
