/*
 * Shows a row of medal images from a list that callers fill through getMedals. setContext must be
 * called before any holder is created or bound, because both inflation and the Glide request use
 * that context. Null entries in the list are skipped and get no image request.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.net.bean.MedalBean;
import net.evretro.draw.utils.GlideUtil;

public class MedalItemAdapter extends RecyclerView.Adapter<MedalItemAdapter.ViewHolder> {
    private Context context;
    private List<MedalBean> medals = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself, so callers add or replace medals in it and then notify the
     * adapter.
     */
    public List<MedalBean> getMedals() {
        return medals;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // A null medal starts no load, so a reused holder keeps its previous image.
            if (medals.get(position) != null)
                GlideUtil.requestWithContext(context).load(medals.get(position).getPicUrl()).into(holder.imageMedal);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's own params are kept.
        View view = LayoutInflater.from(context).inflate(R.layout.item_worn_medal, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (medals == null) {
            return 0;
        }

        return medals.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageMedal;

        public ViewHolder(View itemView) {
            super(itemView);
            imageMedal = itemView.findViewById(R.id.image_thumb);
        }
    }
}
