// Replacement for OnekeyShare's classic-theme cell adapter: one cell per share item (icon and label, built in
// code), tagged with its platform or extra item, taps going to the given listener.
package cn.sharesdk.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.share.base.ShareItem;

public class CustomPlatformPageAdapter extends RecyclerView.Adapter<CustomPlatformPageAdapter.ViewHolder> {
    private final Context context;
    private final List<ShareItem> items;
    private final View.OnClickListener listener;

    public CustomPlatformPageAdapter(Context context, List<ShareItem> items, View.OnClickListener listener, int style) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        int size = pad * 6;
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        cell.addView(label);
        return new ViewHolder(cell, icon, label);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShareItem item = items.get(position);
        if (item.config != null) {
            holder.icon.setImageBitmap(item.config.icon);
            holder.label.setText(item.config.name);
            holder.label.setTextColor(item.config.textColor != 0 ? item.config.textColor : Color.DKGRAY);
            holder.itemView.setTag(item.config);
        } else {
            holder.icon.setImageDrawable(null);
            holder.label.setText(item.platform == null ? "" : item.platform.getName());
            holder.label.setTextColor(Color.DKGRAY);
            holder.itemView.setTag(item.platform);
        }
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        ViewHolder(View itemView, ImageView icon, TextView label) {
            super(itemView);
            this.icon = icon;
            this.label = label;
        }
    }
}
