/*
 * Feeds a RecyclerView with the blend-mode rows of a LayerSettingView. Each entry of itemIds is
 * either -1, shown as a divider, or an index into the view's blendModeNames array, shown as a
 * selectable row. Rows are inflated with a state-list background. On bind, each row gets its name,
 * a mark that is visible only when its index equals layerView.blendModeIndex, and that index as
 * its view tag. Clicks go to BlendModeClickListener, which reads the tag and refreshes this
 * adapter.
 */
package net.evretro.hsj.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;

import net.evretro.hsj.R;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
class BlendModeAdapter extends RecyclerView.Adapter {

    final LayerSettingView layerView;
    /**
     * Row sequence where -1 marks a divider and any other value must be a valid index into
     * layerView.blendModeNames, e.g. {0, 1, -1, 2} shows two modes, then a divider, then a third
     * mode.
     */
    final int[] itemIds;

    BlendModeAdapter(LayerSettingView layerView, int[] itemIds) {
        this.layerView = layerView;
        this.itemIds = itemIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View dividerView = LayoutInflater.from(layerView.getContext()).inflate(R.layout.setting_layer_item_divider, parent, false);
            return new LayerSettingView.DividerViewHolder(dividerView);
        }
        View itemView = LayoutInflater.from(layerView.getContext()).inflate(R.layout.setting_layer_item_short, parent, false);
        // The rounded fill in the colorItemActive theme colour is drawn only while the row is in
        // the selected state; unselected rows get no background drawable.
        StateListDrawable bg = new StateListDrawable();
        Drawable mark = DrawableFactory.createSolidRoundDrawable(
                o00oO0o.OooO0O0(4),
                ThemeUtils.resolveThemeAttr(layerView.context, R.attr.colorItemActive).data);
        bg.addState(new int[]{android.R.attr.state_selected}, mark);
        bg.addState(new int[]{-android.R.attr.state_selected}, null);
        itemView.setBackground(bg);
        return new LayerSettingView.ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            LayerSettingView.DividerViewHolder dividerViewHolder = (LayerSettingView.DividerViewHolder) holder;
        } else {
            LayerSettingView.ItemViewHolder itemViewHolder = (LayerSettingView.ItemViewHolder) holder;
            itemViewHolder.titleText.setText(layerView.blendModeNames[itemIds[position]]);
            if (itemIds[position] == layerView.blendModeIndex) {
                itemViewHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.selectedMark.setVisibility(View.INVISIBLE);
            }
            // The tag holds the blend-mode index, not the adapter position, so the click handler
            // can map it to a mode without accounting for divider rows.
            itemViewHolder.rootView.setTag(itemIds[position]);
            itemViewHolder.rootView.setOnClickListener(new BlendModeClickListener(BlendModeAdapter.this));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the divider and 1 the selectable row; onCreateViewHolder and
        // onBindViewHolder branch on these same values.
        if (itemIds[position] == -1) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return itemIds.length;
    }
}
