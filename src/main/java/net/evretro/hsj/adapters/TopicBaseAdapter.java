/*
 * Base for topic list adapters that keep a list of items; the item count is the list size, or zero
 * while no list is set.
 */
package net.evretro.hsj.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class TopicBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }
}
