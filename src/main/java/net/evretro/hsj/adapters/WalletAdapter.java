/*
 * Shows a single-choice list of wallet options, each built from an integer type that fixes its
 * icon and label. Tapping a row clears every item's flag, marks the tapped one and redraws the
 * whole list, so at most one row is selected after any tap. getSelectedType then reports the type
 * of the first selected item, or 1 when none is. The selected flag also drives each row's
 * state-list border, which switches between two themed stroke colours.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;
import app.util3.DisplayUtils;
import net.evretro.hsj.theme.ThemeUtils;

public class WalletAdapter extends BaseAdapter<WalletAdapter.WalletItem, WalletAdapter.ViewHolder> {

    public WalletAdapter(Context context) {
        super(context, 40991949 ^ 0x7d7d7d7d);
    }

    @Override
    public WalletAdapter.ViewHolder createHolder(View view) {
        return new WalletAdapter.ViewHolder(view);
    }

    /**
     * Resets the flag on every item; it runs before a new item is marked so the previous choice
     * does not stay selected alongside it.
     */
    private void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = false;
        }
    }

    /**
     * Scans in list order, so if several items are flagged (for example two type-1 items, each
     * selected at construction) the earliest one wins.
     */
    public int getSelectedType() {
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).selected){
                return items.get(i).type;
            }
        }
        // With no selection it falls back to type 1, the same type that starts selected in
        // WalletItem.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull WalletAdapter.ViewHolder holder, int position) {
        WalletAdapter.WalletItem item = items.get(position);
        holder.icon.setImageResource(item.iconRes);
        holder.titleText.setText(item.label);
        // A new listener is set on each bind and captures this row's item, so a recycled view
        // always selects the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                item.selected = true;
                // The whole list is refreshed because the old selection may sit in any other row;
                // with items of types [1,2,3], tapping the third row leaves only it flagged and
                // getSelectedType returns 3.
                notifyDataSetChanged();
            }
        });

        if(item.selected) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.itemView.setBackground(buildBackground());
        // setSelected feeds the state_selected check of the drawable built in buildBackground,
        // choosing which stroke is drawn.
        holder.itemView.setSelected(((WalletAdapter.WalletItem)items.get(position)).selected);
    }

    private StateListDrawable buildBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable highLight = new GradientDrawable();
        highLight.setStroke(DisplayUtils.dpToPx(1.0F), ThemeUtils.resolveThemeAttr(context, 41516342 ^ 0x7d7d7d7d).data);
        highLight.setCornerRadius(DisplayUtils.dpToPx(4.0F));
        GradientDrawable highLight2 = new GradientDrawable();
        highLight2.setStroke(DisplayUtils.dpToPx(1.0F), ThemeUtils.resolveThemeAttr(context, 41516427 ^ 0x7d7d7d7d).data);
        highLight2.setCornerRadius(DisplayUtils.dpToPx(4.0F));
        // StateListDrawable uses the first entry that matches, so the selected entry must be added
        // before the empty state set, which matches every state and would otherwise always win.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, highLight2);
        stateListDrawable.addState(new int[]{}, highLight);
        return stateListDrawable;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView checkIcon;
        public TextView titleText;
        public View rootView;

        public ViewHolder(final View view) {
            super(view);
            this.rootView = view;
            icon = view.findViewById(R.id.iv_head);
            checkIcon = rootView.findViewById(R.id.iv_selected);
            titleText = rootView.findViewById(1295727033 ^ 0x32323232);
        }
    }

    /**
     * It is an inner, non-static class because its constructor reads the adapter's context for
     * labels, so instances must be created through an adapter instance.
     */
    public class WalletItem {
        private int type;
        private int iconRes;
        private String label;
        private boolean selected = false;

        public WalletItem(int type) {
            this.type = type;
            if (type == 2) {
                iconRes = -1628839219 ^ 0xe1e1e1e1;
                label = context.getString(-1628379826 ^ 0xe1e1e1e1);
            } else if (type == 3) {
                iconRes = -1628839220 ^ 0xe1e1e1e1;
                label = context.getString(-1628379823 ^ 0xe1e1e1e1);
            } else {
                // Types 2 and 3 get their own icon and label; every other type, including 1, uses
                // the default pair, and only type 1 starts selected.
                if (type == 1) {
                    selected = true;
                }
                iconRes = -1628839217 ^ 0xe1e1e1e1;
                label = context.getString(-1628379824 ^ 0xe1e1e1e1);
            }
        }
    }
}
