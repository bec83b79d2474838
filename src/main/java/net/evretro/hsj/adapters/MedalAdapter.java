/*
 * Shows a grid of medals, loading the coloured image for medals the user has earned and the gray
 * one otherwise. Every item shares BaseAdapter's itemClickListener and carries its MedalBean as
 * the view tag, so the handler can tell which medal was tapped. wornMedalId is supplied from
 * outside and controls when the mask overlay is updated.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;
import net.evretro.hsj.net.bean.MedalBean;
import net.evretro.draw.utils.GlideUtil;

import app.AppState2;

public class MedalAdapter extends BaseAdapter<MedalBean, MedalAdapter.ViewHolder> {
    private int wornMedalId;

    public MedalAdapter(Context context) {
        super(context, R.layout.item_medal);
    }

    @Override
    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public void setWornMedalId(int id) {
        wornMedalId = id;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MedalBean medal = items.get(position);

        holder.itemView.setOnClickListener(itemClickListener);
        // The handler reads the tapped medal from this tag.
        holder.itemView.setTag(medal);

        try {
            if (medal.isIsGetted()) {
                GlideUtil.requestWithContext(context).load(medal.getPicUrl()).into(holder.imageMedal);
            } else {
                GlideUtil.requestWithContext(context).load(medal.getPicGrayUrl()).into(holder.imageMedal);
            }
            // Mask visibility is changed only when this comparison holds; otherwise the reused
            // holder keeps whatever visibility it had before.
            if (AppState2.currentUser.getId() == wornMedalId) {
                // The mask is shown on medals that are earned but not top level.
                if (medal.isIsGetted() && !medal.isTopLevel()) {
                    holder.imageMask.setVisibility(View.VISIBLE);
                } else {
                    holder.imageMask.setVisibility(View.GONE);
                }
            }
            holder.textName.setText(medal.getName());
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageMedal;
        private ImageView imageMask;
        private TextView textName;

        public ViewHolder(View itemView) {
            super(itemView);
            imageMedal = itemView.findViewById(R.id.image_medal);
            imageMask = itemView.findViewById(R.id.image_mask);
            textName = itemView.findViewById(R.id.text_name);
        }
    }
}
