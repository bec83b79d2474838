/*
 * Base RecyclerView adapter over a list of T that attaches whole-row click and long-click
 * callbacks each time a row is bound. Subclasses provide the items and view holders; the listeners
 * are attached only when this onBindViewHolder runs, and plain taps must pass ClickThrottle first.
 */
package net.evretro.hsj.album.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.evretro.hsj.view.helper.ClickThrottle;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    protected boolean isClickEnabled() {
        return ClickThrottle.canClick();
    }

    @Override
    public int getItemCount() {
        // items is never assigned here, so a subclass must set it before the adapter is counted.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 通用点击事件绑定
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null && isClickEnabled()) {
                // The position is read when the tap happens, so it reflects moves made after
                // binding.
                clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {

            // Returning false without a listener lets the long press go on to other handling; true
            // consumes it.
            if (longClickListener == null) {
                return false;
            } else {
                longClickListener.onItemLongClick(v, holder.getAdapterPosition());
                return true;
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        protected BaseViewHolder() {
            super(null);
        }
    }
}
