/*
 * Binds a RecyclerView list of topic beans and handles joining, leaving and selecting topics from
 * its rows. onBindViewHolder draws each row from its bean, the adapter's mode and selectedIds, and
 * wires each clickable view to this adapter's onClick with the bean as its tag. In mode 0 the icon
 * sends a join or leave request through the presenter, and the result comes back to onSuccess or
 * onFail; in other modes a text toggle goes through toggleSelection. The dataBean field holds the
 * topic whose request is in flight and blocks further join and select clicks until a result clears
 * it.
 */
package net.evretro.hsj.adapters;


import net.evretro.hsj.utils.ThemeUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.meishu.sdk.R;

import java.util.ArrayList;

import app.collect.LoginGuard;
import app.collect.PublishDialogs;
import app.event.EventDispatcher;
import app.data.model.TopicHolder;
import app.net.request.ResultCallback;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import app.RoundedCornersTransformation;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ResourceHelper;

import net.evretro.hsj.activities.TopicDetailActivity;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicJoinParam;
import net.evretro.hsj.net.param.topic.TopicLeaveParam;
import net.evretro.draw.utils.DialogHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.ExpandableTextView;
import net.evretro.hsj.view.MaskImageView;

public class ListAdapter extends BaseAdapter<TopicBean.DataBean, ListAdapter.ViewHolder> implements View.OnClickListener, ResultCallback<ResultBase> {
    public Activity activity;
    public NetContract.Presenter presenter;
    /**
     * 0 shows the join icon and lets a description tap open the topic detail; any other value
     * hides the icon and shows the selection text instead.
     */
    public int mode;

    /**
     * Holds one row's views; the root view also serves as itemContainer, and the description is
     * limited to one line here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public MaskImageView coverImage;
        public TextView titleView;
        public ExpandableTextView descriptionView;
        public AppCompatImageView joinButton;
        public TextView joinText;
        public View contentView;
        public View actionView;
        public View itemContainer;

        public ViewHolder(View item) {
            super(item);
            this.rootView = item;
            this.itemContainer = item;
            this.contentView = item.findViewById(R.id.contentView);
            this.actionView = rootView.findViewById(R.id.actionView);
            this.coverImage = rootView.findViewById(R.id.cover_image_view);
            this.titleView = rootView.findViewById(R.id.tv_title);
            this.descriptionView = rootView.findViewById(R.id.tv_description);
            this.descriptionView.setMaxLines(1); // 设置最大行数为1
            this.descriptionView.setHint(""); // 设置hint
            this.joinButton = itemView.findViewById(R.id.wt_join);
            // onBindViewHolder casts this drawable to LevelListDrawable, so the factory must keep
            // returning one.
            this.joinButton.setImageDrawable(ThemeDrawables.createLevelDrawable(context));
            this.joinText = itemView.findViewById(R.id.tv_join);
            this.joinText.setText(TextCodec.decryptText(""));
        }

    }

    public ListAdapter(Activity activity, int mode) {
        super(activity, 2131493453);
        this.activity = activity;
        this.mode = mode;
        // The presenter gets this adapter as its ResultCallback, so every request it sends reports
        // back to onSuccess or onFail.
        this.presenter = new NetPresenter(this);
        // Colors and drawables are resolved once here and shared by every row's joinText, not
        // rebuilt on each bind.
        this.accentColor = ThemeUtils.getAccentColor(this.context);
        this.unselectedTextColor = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(this.context, 2130969845).data;
        this.selectedBackground = ThemeDrawables.createSolidDrawable(DisplayUtils.dpToPx(6.67f), ThemeUtils.getAccentColor(this.activity));
        // Transparent fill with a 1dp stroke, using the same 6.67dp radius as the selected
        // background so toggling a row does not change its shape.
        this.unselectedBackground = ThemeDrawables.createRoundedStrokeDrawable(DisplayUtils.dpToPx(6.67f), Color.TRANSPARENT, 
            DisplayUtils.dpToPx(1.0f), 
            net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(this.activity, 2130969787).data);
    }

    /**
     * Read only when passed to DialogHelper.checkTopicAccess during selection.
     */
    public boolean selectMode;
    public int accentColor; // 主题色
    public int unselectedTextColor; // 未选中时的文字颜色
    public Drawable selectedBackground; // 选中时的背景Drawable  
    public Drawable unselectedBackground; // 未选中时的背景Drawable
    /**
     * selectedIds and selectedBeans move together: toggleSelection adds to both or removes the
     * matching id from both; ids drive row styling, beans are what getSelectedBeans hands out.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    public ArrayList<TopicBean.DataBean> selectedBeans = new ArrayList<>();

    @Override
    public ViewHolder createHolder(View root) {
        return new ViewHolder(root);
    }

    /**
     * Returns the live list, so a caller that edits it changes the adapter's selection state.
     */
    public ArrayList<TopicBean.DataBean> getSelectedBeans() {
        return selectedBeans;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TopicBean.DataBean bean = items.get(position);
        if (bean != null) {

            // id -2 shows the action view instead of the content
            if (bean.getId() == -2) {
                // Rows with this id return early, skipping the cover, text, tags and click
                // listeners set below.
                holder.contentView.setVisibility(View.GONE);
                holder.actionView.setVisibility(View.VISIBLE);
                return;
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.actionView.setVisibility(View.GONE);
            }
            try {
                // Clearing the image before the new load keeps a recycled holder from briefly
                // showing the previous row's cover.
                holder.coverImage.setTag(null);
                holder.coverImage.setImageDrawable(null);
                // DATA caches the fetched source data on disk; the rounded-corner transform with
                // value 3 is applied to each load.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(new RoundedCornersTransformation(3));
                GlideUtil.requestWithContext(context)
                        .load(bean.getCoverUrl())
                        .apply(options)
                        .into(holder.coverImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }

            holder.titleView.setText(TextCodec.decryptText("") + bean.getName());
            // The member count is formatted by DeviceUtils and a string resource is appended to
            // it.
            holder.descriptionView.setText(DeviceUtils.formatCount(bean.getMemberCount()) + ResourceHelper.getString(2131822116));
            holder.itemView.setTag(bean);
            holder.itemView.setOnClickListener(this);

            holder.descriptionView.setTag(bean);
            holder.descriptionView.setOnClickListener(this);

            if (mode == 0) {
                holder.joinButton.setVisibility(View.VISIBLE);
                holder.joinText.setVisibility(View.GONE);
            } else {
                holder.joinButton.setVisibility(View.GONE);
                holder.joinText.setVisibility(View.VISIBLE);

                // 根据选中状态设置样式
                if (selectedIds != null && selectedIds.contains(bean.getId())) {
                    holder.joinText.setText(TextCodec.decryptText(""));
                    holder.joinText.setBackground(selectedBackground);
                    holder.joinText.setTextColor(Color.WHITE);
                } else {
                    holder.joinText.setText(TextCodec.decryptText(""));
                    holder.joinText.setBackground(unselectedBackground);
                    holder.joinText.setTextColor(unselectedTextColor);
                }
            }

            holder.joinButton.setTag(bean);
            holder.joinButton.setOnClickListener(this);
            
            holder.joinText.setTag(bean);
            holder.joinText.setOnClickListener(this);
            
            // Level 0 is shown for any level at or below zero, including the -1 set after leaving,
            // and level 1 for any positive level.
            LevelListDrawable imageDrawable = (LevelListDrawable) holder.joinButton.getDrawable();
            if (bean.getLevel() <= 0) {
                imageDrawable.setLevel(0);
            } else {
                imageDrawable.setLevel(1);
                if (mode == 0) {
                    holder.joinButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public TopicBean.DataBean dataBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wt_join:
                // Icon taps are ignored in mode 1.
                if (mode == 1) {
                    return;
                }
                // A non-null dataBean means a request has not answered yet, so the tap only shows
                // an info toast.
                if (dataBean != null) {
                    ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                    return;
                }
                final TopicBean.DataBean bean = (TopicBean.DataBean) v.getTag();
                if (bean.getLevel() <= 0) {
                    // When this returns true the click stops before dataBean is set, so no request
                    // goes out and the lock stays free.
                    if (LoginGuard.redirectIfNotLoggedIn(activity)) {
                        return;
                    }
                    // The lock is set before the request so onSuccess knows which bean to update.
                    dataBean = bean;
                    TopicJoinParam requestParam = new TopicJoinParam(bean.getId());
                    presenter.get(requestParam);
                    
                } else {
                    // A positive level asks for confirmation first; the lock and the leave request
                    // happen only in onConfirm, and cancelling leaves everything unchanged.
                    PublishDialogs.showConfirmDialog(context, bean.getLevel(), new PublishDialogs.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dataBean = bean;
                            TopicLeaveParam requestParam = new TopicLeaveParam(bean.getId());
                            presenter.get(requestParam);

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case 2131298329:
            case R.id.tv_description: // 处理描述点击事件
                TopicBean.DataBean topicBean = (TopicBean.DataBean) v.getTag();
                Intent intent = new Intent(context, TopicDetailActivity.class);
                // Only mode 0 navigates; a topic with id zero or below gets a formatted toast
                // instead of opening the detail screen.
                if (mode == 0) {
                    if (topicBean.getId() <= 0) {
                        ToastHelper.show(String.format(ResourceHelper.getString(2131823478), TextCodec.decryptText("")));
                        return;
                    }
                    intent.putExtra(TextCodec.decryptText(""), topicBean);
                    context.startActivity(intent);
                }
                break;
            case R.id.tv_join: // 处理选择按钮点击事件
                // Selection is blocked by the same in-flight lock as the join icon.
                if (dataBean != null) {
                    ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                    return;
                }
                final TopicBean.DataBean selectBean = (TopicBean.DataBean) v.getTag();
                toggleSelection(selectBean);
                break;
        }
    }

    @Override
    public void onSuccess(IParam iRequestParam, ResultBase resultBase) {
        // One request code marks the topic level 1 and the other level -1; both refresh the list
        // and post a TopicHolder with the same bean so other listeners see the change.
        if (iRequestParam.code() == 101005) {
            this.dataBean.setLevel(1);
            notifyDataSetChanged();
            EventDispatcher.getDefault().post(new TopicHolder(this.dataBean));
        } else if (iRequestParam.code() == 101006) {
            this.dataBean.setLevel(-1);
            notifyDataSetChanged();
            EventDispatcher.getDefault().post(new TopicHolder(this.dataBean));
        }
        // The lock is cleared for any code, including ones that changed nothing above.
        dataBean = null;
    }


    @Override
    public void onFail(IParam iRequestParam, ApiException e) {
        // The bean's level is left as it was, so the icon keeps its previous state after a
        // failure.
        ToastHelper.show(e.getErrorMessage(),ToastHelper.ToastType.TOAST_TYPE_ERROR);
        dataBean = null;
    }

    /**
     * Unselects immediately when the id is already selected; otherwise selection waits for
     * checkTopicAccess to call back.
     */
    public final void toggleSelection(TopicBean.DataBean bean) {
        if (selectedIds.contains(bean.getId())) {
            // 取消选中
            bean.setSelected(false);
            // 从选中列表删除
            int index = -1;
            // Linear scan by id, removing only the first match; the id list below is searched the
            // same way.
            for (int i = 0; i < selectedBeans.size(); i++) {
                if (selectedBeans.get(i).getId() == bean.getId()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                selectedBeans.remove(index);
            }
            
            int idIndex = -1;
            for (int i = 0; i < selectedIds.size(); i++) {
                if (selectedIds.get(i) == bean.getId()) {
                    idIndex = i;
                    break;
                }
            }
            if (idIndex >= 0) {
                // idIndex is an int, so this removes by position rather than by value.
                selectedIds.remove(idIndex);
            }
            
            // 刷新整个列表以更新所有 Item 的样式
            notifyDataSetChanged();
        } else {
            // The bean is added only in onComplete; if checkTopicAccess never calls it, the topic
            // stays unselected and both lists stay as they were.
            DialogHelper.checkTopicAccess(context, bean, selectMode, new DialogHelper.ActionCallback() {
                @Override
                public void onComplete() {
                    // 選中
                    bean.setSelected(true);
                    selectedBeans.add(bean);
                    selectedIds.add(bean.getId());

                    // 使用一般的 notifyDataSetChanged 更新所有 Item 的样式
                    notifyDataSetChanged();
                }
            });
        }
    }

}
