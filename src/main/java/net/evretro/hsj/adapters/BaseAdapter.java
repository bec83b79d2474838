/*
 * Generic base for RecyclerView adapters that keeps a list of items, a layout resource and shared
 * click listeners. onCreateViewHolder inflates layoutId into the parent and hands the view to the
 * subclass's createHolder, while binding is left entirely to subclasses. Subclasses wire rows to
 * itemClickListener through attachClickListener. None of the list methods notify the adapter, so
 * callers refresh it themselves.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<T> items;
    public Context context;
    public int layoutId;
    public View.OnClickListener itemClickListener;
    public View.OnLongClickListener itemLongClickListener;

    public BaseAdapter(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * layoutId stays 0 with this constructor, so it must be set before any holder is created.
     */
    public BaseAdapter(Context context) {
        this.context = context;
    }

    public BaseAdapter(Context context, @LayoutRes int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 为View设置item点击单击事件
     *
     * @param view view
     */
    public void attachClickListener(@NonNull View view) {
        if (!view.isClickable()) {
            view.setClickable(true);
        }
        // A null itemClickListener here clears any listener the view had before.
        view.setOnClickListener(itemClickListener);
    }

    /**
     * Creates the list lazily; a null argument leaves the items unchanged.
     */
    public void addItems(List<T> beans) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (beans != null) {
            items.addAll(beans);
        }
    }

    /**
     * Empties the current list in place, so a list handed over through setItems is emptied too.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    public void removeItem(T t) {
        // Needs a list to exist: with items still null this throws; it removes the first equal
        // element.
        items.remove(t);
    }

    public void setItems(List<T> beans) {
        // Keeps the caller's list itself, so later addItems and clearItems change that same list.
        this.items = beans;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(View.OnLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent's context and without attaching, leaving attachment to
        // RecyclerView; the subclass wraps the view.
        return createHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
    }

    public abstract VH createHolder(View view);
}
