/*
 * Shows DrawIdea entries as tag chips, and the selection lives in each DrawIdea's own selected
 * flag. setIdeas copies the given entries into the adapter's list, binding mirrors each flag onto
 * the chip's selected view state, and getSelectedIdeas collects the flagged entries. The chip
 * background and text color come from state lists built in the holder, so flipping a flag and
 * refreshing is enough to restyle a chip.
 */
package net.evretro.hsj.adapters;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.draw.utils.ToastHelper;

import density.DensityUtil;

import app.theme2.ThemeDrawables;

/**
 * 可选择的标签adapter
 */
public class DrawIdeaTagAdapter extends RecyclerView.Adapter<DrawIdeaTagAdapter.ViewHolder> {
    public ArrayList<DrawIdea> ideas;
    /**
     * With a positive limit every chip click only shows a toast and leaves the selection
     * unchanged; zero or less lets clicks toggle.
     */
    public int selectLimit;
    public Context context;

    public DrawIdeaTagAdapter(Context context, int selectLimit) {
        this.context = context;
        this.selectLimit = selectLimit;
    }

    /**
     * Builds a new list on each call, keeping the adapter's order.
     */
    public ArrayList<DrawIdea> getSelectedIdeas() {
        if (ideas == null)
            return new ArrayList<>();
        else {
            ArrayList<DrawIdea> ideas = new ArrayList<>();
            for (DrawIdea idea : this.ideas) {
                if (idea.isSelected())
                    ideas.add(idea);
            }
            return ideas;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.label.setVisibility(View.VISIBLE);
        final DrawIdea idea = ideas.get(position);
        holder.label.setText(idea.getShowName());
        // The selected state drives both the background StateListDrawable and the text
        // ColorStateList built in ViewHolder.
        holder.root.setSelected(idea.isSelected());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectLimit > 0)
                    ToastHelper.showToastRes(2131821713);
                else {
                    // position is captured at bind time; notifyDataSetChanged rebinds every row,
                    // which installs fresh listeners with current positions.
                    ideas.get(position).setSelected(!ideas.get(position).isSelected());
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493803, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 赋值
     *
     * @param list 你的数据
     */
    public void setIdeas(ArrayList<DrawIdea> list) {
        // The adapter keeps its own list and copies the entries into it, so the caller's list is
        // not held; a null argument keeps the old entries but still refreshes.
        if (ideas == null) {
            ideas = new ArrayList<>();
        }
        if (list != null) {
            ideas.clear();
            ideas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ideas == null ? 0 : ideas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public View root;

        public ViewHolder(View view) {
            super(view);
            root = view;
            // The selected state is added before the empty state set because a StateListDrawable
            // uses the first entry that matches, and an empty set matches every state.
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_selected}, ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4), ThemeUtils.getAccentColor(context)));
            bg.addState(new int[]{}, ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4), 0xfff7f8fa));
            root.setBackground(bg);//选中时为主题色圆角背景，否则为浅灰色圆角背景
            label = view.findViewById(R.id.tv_label);
            // The first color pairs with state_selected and the second with the empty state set,
            // which matches all remaining cases.
            label.setTextColor(net.evretro.hsj.theme.ThemeUtils.createColorStateList(new int[]{0xffffffff, 0xff646466}, new int[]{android.R.attr.state_selected}, new int[]{}));
        }
    }
}
