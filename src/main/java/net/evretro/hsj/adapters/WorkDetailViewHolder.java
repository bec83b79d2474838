/*
 * ViewHolder that only wraps the given item view, with no fields or binding of its own.
 */
package net.evretro.hsj.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WorkDetailViewHolder extends RecyclerView.ViewHolder {


    public WorkDetailViewHolder(View itemView) {
        super(itemView);
    }
}
