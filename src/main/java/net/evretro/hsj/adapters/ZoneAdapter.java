/*
 * Binds each ZoneBean's name and code into a row of the item_zone layout, using holders made by
 * createHolder. Each bind stores the bean as the row's tag and attaches the shared click listener,
 * so a tap handler can read the chosen zone from the clicked view.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;
import net.evretro.hsj.model.ZoneBean;

public class ZoneAdapter extends BaseAdapter<ZoneBean, ZoneAdapter.ZoneViewHolder> {

    public ZoneAdapter(Context context) {
        super(context, R.layout.item_zone);
    }

    @Override
    public ZoneViewHolder createHolder(View view) {
        return new ZoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ZoneViewHolder holder, int position) {
        ZoneBean item = items.get(position);
        holder.nameText.setText(item.getName());
        holder.codeText.setText(item.getCode());
        holder.itemView.setTag(item);

        holder.itemView.setOnClickListener(itemClickListener);
    }

    public class ZoneViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, codeText;

        public ZoneViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.zone_name_tv);
            codeText = itemView.findViewById(R.id.zone_code);
        }
    }
}
