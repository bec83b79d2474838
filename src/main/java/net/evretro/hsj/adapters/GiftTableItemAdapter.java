/*
 * Shows a selectable grid of the visible gifts from a gift table, each with its picture, name,
 * price and hot count. The constructor keeps only items that are not hidden. Until the user taps a
 * gift, getSelectedItem reports the first item, so both bind highlighting and callers see a
 * default choice. A tap on a row's content view reads the item from that view's tag, stores it as
 * the selection and rebinds every row. canSend dims gifts that cost coins.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.GiftsTable;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ResourceHelper;

public class GiftTableItemAdapter extends RecyclerView.Adapter<GiftTableItemAdapter.GiftItemViewHolder> implements View.OnClickListener {
    /**
     * Built once in the constructor from the non-hidden items, keeping their order; later changes
     * to the source list are not seen here.
     */
    private ArrayList<GiftsTable.GiftItem> items = new ArrayList<>();
    /**
     * Null until the first tap; getSelectedItem falls back to the first item while it is null.
     */
    private GiftsTable.GiftItem selectedItem;
    private Context context;
    /**
     * Defaults to true, so the two-argument constructor shows every gift at full opacity.
     */
    private boolean canSend = true;

    public GiftTableItemAdapter(Context context, ArrayList<GiftsTable.GiftItem> list) {
        // The source list must not be null.
        for (GiftsTable.GiftItem item : list) {
            if (!item.isHidden()) {
                this.items.add(item);
            }
        }
        this.context = context;
    }

    /** canSend false: the user may not send coins here, so the paid gifts show dimmed. */
    public GiftTableItemAdapter(Context context, ArrayList<GiftsTable.GiftItem> list, boolean canSend) {
        // Filters through the main constructor first; no notify is needed because no rows exist
        // yet.
        this(context, list);
        this.canSend = canSend;
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
        // Rebinds all rows so their opacity follows the new flag.
        notifyDataSetChanged();
    }

    // Resource ids are stored encoded; every byte is XOR-ed with the key's low byte.
    private static int decodeResId(int encoded) {
        // Same byte scheme as the other adapters, with its own key.
        int[] parts = new int[4];
        parts[3] = encoded >> 24 & 0xff;
        parts[2] = encoded >> 16 & 0xff;
        parts[1] = encoded >> 8 & 0xff;
        parts[0] = encoded & 0xff;
        for (int index = 0; index < parts.length; index++) {
            parts[index] ^= 0x6294deb0;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    /**
     * For example, with items A and B and no tap yet this returns A; with no items and no tap it
     * returns null.
     */
    public GiftsTable.GiftItem getSelectedItem() {
        if (selectedItem != null) {
            return selectedItem;
        }

        if (items != null && !items.isEmpty()) {
            return items.get(0);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull GiftItemViewHolder holder, int position) {
        GiftsTable.GiftItem item = items.get(position);

        try {
            GlideUtil.requestWithContext(context)
                    .load(item.getPicSmallUrl())
                    .into(holder.giftImage);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        holder.nameText.setText(item.getName());
        // Free gifts always stay opaque. With canSend false, a gift costing 10 coins is drawn at
        // 0.5 and one costing 0 at 1.
        holder.itemView.setAlpha(canSend || item.getWorldCoin() <= 0 ? 1f : 0.5f);
        // A price of zero or less shows a fixed resource string; otherwise the coin count fills a
        // format string.
        holder.priceText.setText(item.getWorldCoin() <= 0 ? ResourceHelper.getString(decodeResId(-811486665)) : String.format(ResourceHelper.getString(decodeResId(-811485108)), item.getWorldCoin()));
        holder.hotText.setText(String.format(ResourceHelper.getString(decodeResId(-811486298)), item.getHot()));
        // Compares against getSelectedItem rather than the field, so the first item is highlighted
        // before any tap.
        if (item.equals(getSelectedItem())) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        // Read back by onClick to learn which item this row shows after recycling.
        holder.contentView.setTag(item);
    }

    @NonNull
    @Override
    public GiftItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(decodeResId(-809717284), parent, false);
        GiftItemViewHolder holder = new GiftItemViewHolder(view);
        // The listener is set once per holder; the item it acts on comes from the tag that every
        // bind refreshes.
        holder.contentView.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        if (null == items) return 0;
        return items.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_item_content:
                // Replaces the selection; notifyDataSetChanged rebinds all rows so both the old
                // and the new row update their selected state.
                selectedItem = (GiftsTable.GiftItem) v.getTag();
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Static, so it holds no reference to the adapter; clicks are wired in onCreateViewHolder
     * instead.
     */
    public static class GiftItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView giftImage;
        private TextView priceText;
        private TextView hotText;
        private TextView nameText;
        private View contentView;

        public GiftItemViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.gift_item_content);
            // The background is built once per holder, not on each bind, from the two numbers
            // passed through the library helper.
            contentView.setBackground(DrawableFactory.createStrokeSelector(itemView.getContext(),
                    com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(2.0F),
                    com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(4.0F)));
            giftImage = itemView.findViewById(R.id.gift_iv);
            priceText = itemView.findViewById(R.id.gift_price_tv);
            hotText = itemView.findViewById(R.id.gift_hot_tv);
            nameText = itemView.findViewById(R.id.gift_name_tv);
        }

        // Resource ids are stored encoded; every byte is XOR-ed with the key's low byte.
        private static int decodeViewId(int encoded) {
            int[] parts = new int[4];
            parts[3] = encoded >> 24 & 0xff;
            parts[2] = encoded >> 16 & 0xff;
            parts[1] = encoded >> 8 & 0xff;
            parts[0] = encoded & 0xff;
            for (int index = 0; index < parts.length; index++) {
                parts[index] ^= 0xea559a0a;
            }
            return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
        }
    }
}
