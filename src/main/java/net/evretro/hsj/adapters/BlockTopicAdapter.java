/*
 * Lists topics, each row with a cover image, a name and a button to block or unblock the topic.
 * The button switches between two prebuilt looks: an accent-colored outline when the topic is not
 * blocked, and a surface-colored fill with primary text when it is. Every clickable view in a row
 * carries the row's TopicBean.DataBean as a tag under R.id.img_cover. The single onClick reads
 * that tag and either opens TopicDetailActivity or shows a confirmation dialog. Confirming reports
 * the topic id through ItemSelectionListener; the adapter itself never changes the block flag or
 * refreshes.
 */
package net.evretro.hsj.adapters;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.TopicDetailActivity;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;

import app.RoundedCornersTransformation;

import app.text.TextCodec;

import app.theme2.ThemeDrawables;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.DisplayUtils;

import app.listener2.ItemSelectionListener;

public class BlockTopicAdapter extends RecyclerView.Adapter<BlockTopicAdapter.ViewHolder>
        implements View.OnClickListener {
    public List<TopicBean.DataBean> beans;
    public Context context;
    public ItemSelectionListener listener;
    public Drawable normalBackground = null, blockedBackground = null;
    /**
     * These initial values are replaced in the constructor by colors resolved from the theme.
     */
    public int normalTextColor = Color.parseColor(TextCodec.decryptText("")), blockedTextColor = ResourceHelper.getColor(R.color.shenhezhong);

    public BlockTopicAdapter(Context context, ItemSelectionListener selectionListener) {
        this.context = context;
        listener = selectionListener;

        // Both text colors are read from the given context's theme, so the rows follow that theme.
        normalTextColor = ThemeUtils.getAccentColor(context);
        blockedTextColor = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, R.attr.PrimaryTextColor).data;
        // Both backgrounds are built once and shared by every row: 5.33dp corners, with a 1dp
        // stroke for the unblocked look.
        normalBackground = ThemeDrawables.createRoundedStrokeDrawable(DisplayUtils.dpToPx(5.33F),
                Color.TRANSPARENT, //背景色
                DisplayUtils.dpToPx(1.0F),
                normalTextColor);
        blockedBackground = ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(5.33F), net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, R.attr.ColorSurface).data);
    }

    public List<TopicBean.DataBean> getBeans() {
        return beans;
    }

    /**
     * Creates the list lazily; a null argument is ignored, and nothing is refreshed.
     */
    public void addBeans(List<TopicBean.DataBean> beansList) {
        if (beans == null) {
            beans = new ArrayList<>();
        }
        if (beansList != null) {
            beans.addAll(beansList);
        }
    }

    /**
     * Always leaves an empty non-null list, so getBeans returns non-null afterwards.
     */
    public void clearBeans() {
        if (beans == null) {
            beans = new ArrayList<>();
        }
        beans.clear();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The list exists here, because getItemCount reports 0 whenever it is null.
        TopicBean.DataBean bean = beans.get(i);
        try {
            // The same drawable serves as placeholder and error image, and the cover corners are
            // rounded by 4dp.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.moren)
                    .error(R.drawable.moren)
                    .transform(new RoundedCornersTransformation(DisplayUtils.dpToPx(4.0F)));
            GlideUtil.requestWithContext(context)
                    .load(bean.getCoverUrl())
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(viewHolder.coverView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean.isBlock()) {
            viewHolder.blockButton.setText(ResourceHelper.getString(R.string.txt_cancel_mask));
            viewHolder.blockButton.setTextColor(blockedTextColor);
            viewHolder.blockButton.setBackground(blockedBackground);
        } else {
            viewHolder.blockButton.setText(ResourceHelper.getString(R.string.add_shielding));
            viewHolder.blockButton.setTextColor(normalTextColor);
            viewHolder.blockButton.setBackground(normalBackground);
        }
        // The shown title is a decoded prefix followed by the topic name.
        viewHolder.titleView.setText(TextCodec.decryptText("") + bean.getName());
        // All three views use the same tag key, so onClick finds the bean whichever view was
        // tapped.
        viewHolder.coverView.setTag(R.id.img_cover, bean);
        viewHolder.blockButton.setTag(R.id.img_cover, bean);
        viewHolder.titleView.setTag(R.id.img_cover, bean);
        // The adapter itself listens on every row, and the listeners are set again on each bind.
        viewHolder.coverView.setOnClickListener(this);
        viewHolder.blockButton.setOnClickListener(this);
        viewHolder.titleView.setOnClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_block_topic, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setBeans(List<TopicBean.DataBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_block) {
            showBlockDialog((TopicBean.DataBean) v.getTag(R.id.img_cover));
        } else if (viewId == R.id.img_cover || viewId == com.meishu.sdk.R.id.tv_title) {
            final TopicBean.DataBean tag = (TopicBean.DataBean) v.getTag(R.id.img_cover);
            TopicDetailActivity.start(context, tag, 0);
        }
    }

    /**
     * A blocked topic can always be unblocked. An unblocked topic needs isCanBlock, or the user
     * gets a toast and no dialog appears.
     */
    public final void showBlockDialog(TopicBean.DataBean bean) {
        String title = ResourceHelper.getString(R.string.block_this_topic);
        if (bean.isBlock()) {
            title = ResourceHelper.getString(R.string.block_cancel);
        } else {
            if (!bean.isCanBlock()) {
                ToastHelper.show(R.string.no_operation_permission);
                return;
            }
        }
        new CommonDialog.Builder(context)
                .setTitle(title)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // isBlock is read again when the user confirms and decides which
                            // callback runs: onItemRemoved for a blocked topic, onItemSelected
                            // otherwise.
                            if (bean.isBlock()) {
                                listener.onItemRemoved(bean.getId());
                            } else {
                                listener.onItemSelected(bean.getId());
                            }
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Builds on WorkDetailViewHolder and forces the block button visible and the badge hidden,
     * whatever the inflated layout declares.
     */
    public class ViewHolder extends WorkDetailViewHolder {
        public ImageView coverView;
        public TextView titleView;
        public TextView blockButton;
        public ImageView badgeView;

        public ViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.img_cover);
            titleView = itemView.findViewById(com.meishu.sdk.R.id.tv_title);
            blockButton = itemView.findViewById(R.id.btn_block);
            badgeView = itemView.findViewById(R.id.user_certificate_icon);

            blockButton.setVisibility(View.VISIBLE);
            badgeView.setVisibility(View.GONE);
        }
    }
}
