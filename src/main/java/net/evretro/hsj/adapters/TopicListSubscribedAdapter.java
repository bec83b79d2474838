/*
 * Binds a list of topics into rows and handles taps on each row and on its action button, in one
 * of two modes fixed at construction: browse (displayMode 0) or select (any other value). In
 * browse mode the button sends a join or leave request through a NetPresenter, and this adapter
 * receives the reply as its ResponseCallback. pendingTopic holds the topic in flight, so only one
 * request runs at a time and the reply knows which item to update. In select mode taps go to
 * toggleTopic, which reads the selection set from the owning activity and reports changes to the
 * TopicSelectListener. Rows and buttons both carry their topic as a view tag, which onClick reads
 * back.
 */
package net.evretro.hsj.adapters;

import net.evretro.draw.utils.DialogHelper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.TopicDetailActivity;
import net.evretro.hsj.activities.TopicListNewActivity;
import net.evretro.hsj.callback.TopicSelectListener;
import app.RoundedCornersTransformation;
import net.evretro.hsj.dialog.CommonDialog;
import app.data.model.TopicHolder;
import net.evretro.hsj.fans.ConfirmDialogs;
import app.collect.LoginGuard;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract.Presenter;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicJoinParam;
import net.evretro.hsj.net.param.topic.TopicLeaveParam;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.DialogUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.MaskImageView;

import org.greenrobot.eventbus.EventBus;

public class TopicListSubscribedAdapter extends RecyclerView.Adapter implements View.OnClickListener, ResponseCallback<ResultBase> {

    /**
     * Theme colors resolved once in the constructor. selectedColor is the text color of a joined
     * topic's button in browse mode and of an unselected button in select mode; normalColor is the
     * text color of an unjoined topic's button.
     */
    private int normalColor = 0;
    private int selectedColor = 0;

    private TopicListNewActivity activity;
    private RequestOptions glideOptions = null;

    //主题列表显示的模式，浏览模式or选择模式
    private int displayMode = 0;

    /**
     * Built once and shared by every row: levelBackground is the browse-mode button, and
     * joinedBackground and unjoinedBackground are the filled and outlined buttons for selected and
     * unselected topics in select mode.
     */
    private Drawable levelBackground;
    private Drawable joinedBackground;
    private Drawable unjoinedBackground;
    /**
     * Only passed on to DialogHelper.checkTopicAccess in toggleTopic; it does not change how rows
     * are bound.
     */
    private boolean selectMode;

    /**
     * Created with this adapter as its callback, so replies to presenter.get arrive in onSuccess
     * or onFailure.
     */
    private Presenter presenter;

    public TopicListSubscribedAdapter(TopicListNewActivity activity, int mode, TopicSelectListener listener) {
        this.activity = activity;
        this.displayMode = mode;
        this.listener = listener;
        presenter = new NetPresenter(this);

        //圆角图片
        glideOptions = new RequestOptions()
                .transform(new RoundedCornersTransformation(4));

        // Attributes are resolved against the activity, so the colors follow its current theme;
        // the same normalAttr and attr values also feed the drawables below.
        int normalAttr = decodeResId(-726684835);
        normalColor = ThemeUtils.resolveThemeAttr(this.activity, normalAttr).data;

        int selectedColorAttr = decodeResId(-726683691);
        selectedColor = ThemeUtils.resolveThemeAttr(this.activity, selectedColorAttr).data;

        // The 6.67dp corner radius is converted to pixels; the outlined drawable uses the same
        // radius plus a 1dp width.
        int radius = DisplayUtils.dpToPx(6.67f);
        int attr = decodeResId(-726683678);

        levelBackground = DrawableFactory.createSolidRoundDrawable(radius, ThemeUtils.resolveThemeAttr(activity, attr).data);
        joinedBackground = DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(6.67f), ThemeUtils.resolveThemeAttr(activity, normalAttr).data);
        unjoinedBackground = DrawableFactory.createStrokedRoundDrawable(DisplayUtils.dpToPx(6.67f), 0, DisplayUtils.dpToPx(1), ThemeUtils.resolveThemeAttr(activity, attr).data);
    }

    //解码资源ID
    private static int decodeResId(int value) {
        // Splits value into its four bytes, low byte first, XORs each with the constant and
        // reassembles them in the same order. Because every byte is masked to 8 bits, only the
        // constant's low byte affects the result, and the same input always yields the same id.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xd765b8ab;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /**
     * Set in the constructor and may be null, which is checked before each call.
     */
    private TopicSelectListener listener;
    /**
     * Null until addTopics or setTopics supplies a list. setTopics keeps the caller's list itself,
     * so later addTopics calls append into that same list.
     */
    private List<TopicBean.DataBean> topics;


    //当前正在操作的主题
    private TopicBean.DataBean pendingTopic = null;


    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before the first load.
        return (topics == null || topics.size() == 0) ? 0 : topics.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes when items before it are inserted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type; onCreateViewHolder ignores viewType and always inflates one
        // layout.
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates TopicViewHolder.
        TopicViewHolder viewHolder = (TopicViewHolder) holder;

        TopicBean.DataBean item = topics.get(position);
        // A null entry skips everything below, including the click wiring.
        if (item != null) {

            // A GlideException is printed, and the text fields are still bound.
            try {
                GlideUtil.requestWithContext(activity)
                        .load(item.getCoverUrl())
                        .apply(glideOptions)
                        .into(viewHolder.headImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            viewHolder.nameText.setText(item.getName());
            viewHolder.memberCountText.setText(DeviceUtils.formatCount(item.getMemberCount()) + StringDecrypter.decrypt(""));
            viewHolder.workCountText.setText(DeviceUtils.formatCount(item.getWorkCount()) + StringDecrypter.decrypt(""));
            viewHolder.descriptionText.setText(item.getDescription());

            //先隐藏状态标志
            viewHolder.statusText.setVisibility(View.GONE);
            // The badge is hidden first because rows are recycled. Only statuses 3 and 4 show it,
            // each with its own text and a 2dp-rounded background in a parsed color.
            if (item.getStatus() == 3) {
                viewHolder.statusText.setText(StringDecrypter.decrypt(""));
                Drawable roundDrawable = DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(2), Color.parseColor(StringDecrypter.decrypt("")));
                viewHolder.statusText.setBackground(roundDrawable);
                viewHolder.statusText.setVisibility(View.VISIBLE);
            } else if (item.getStatus() == 4) {
                viewHolder.statusText.setText(StringDecrypter.decrypt(""));
                Drawable roundDrawable = DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(2), Color.parseColor(StringDecrypter.decrypt("")));
                viewHolder.statusText.setBackground(roundDrawable);
                viewHolder.statusText.setVisibility(View.VISIBLE);
            }

            // Browse mode always uses levelBackground. A level above 0 marks the topic as joined,
            // and onSuccess sets it to 1 or 0 after a request.
            if (displayMode == 0) {
                //浏览模式：按是否已加入设置按钮文字和颜色
                viewHolder.actionText.setBackground(levelBackground);
                if (item.getLevel() > 0) {
                    viewHolder.actionText.setText(ResourceHelper.getString(decodeResId(-725963899)));
                    viewHolder.actionText.setTextColor(selectedColor);
                } else {
                    viewHolder.actionText.setText(StringDecrypter.decrypt(""));
                    viewHolder.actionText.setTextColor(normalColor);
                }
                // The level badge is for select mode only, so it is hidden here for recycled rows.
                viewHolder.levelText.setVisibility(View.GONE);
            } else {
                //选择模式
                //如果在已选择列表
                viewHolder.actionText.setText(StringDecrypter.decrypt(""));
                // Selection is read from the activity on every bind, so a notifyDataSetChanged
                // after the set changes is what restyles the button.
                if (activity.getSelectedIds().contains(item.getId())) {
                    viewHolder.actionText.setBackground(joinedBackground);
                    viewHolder.actionText.setTextColor(Color.WHITE);
                } else {
                    viewHolder.actionText.setBackground(unjoinedBackground);
                    viewHolder.actionText.setTextColor(selectedColor);
                }

                //权限标志
                if (item.getMinLimitLevel() > 0) {
                    // Only a positive minimum level gets a badge: with 3, the text is the prefix
                    // followed by "3".
                    String levelStr = StringDecrypter.decrypt("") + item.getMinLimitLevel();
                    viewHolder.levelText.setText(levelStr);
                    viewHolder.levelText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.levelText.setVisibility(View.GONE);

                }
            }

            // The topic is the tag on both clickable views, and this adapter is their single
            // listener; onClick tells them apart by view id and reads the topic back from the tag.
            viewHolder.actionText.setTag(item);
            viewHolder.actionText.setOnClickListener(this);

            viewHolder.rootView.setTag(item);
            viewHolder.rootView.setOnClickListener(this);
        }
    }

    public void addTopics(List<TopicBean.DataBean> topicList) {
        if (topicList != null && topicList.size() != 0) {
            if (this.topics == null) {
                this.topics = new ArrayList<>();
            }
            this.topics.addAll(topicList);
            notifyDataSetChanged();
        }
    }

    public List<TopicBean.DataBean> getTopics() {
        return this.topics;
    }


    @Override
    public void onClick(View v) {
        // Row clicks are matched by R.id.ll_root and button clicks by a decoded id, so both ids
        // must match the views that onBindViewHolder wires.
        int id = v.getId();
        if (id == R.id.ll_root) {
            TopicBean.DataBean item = (TopicBean.DataBean) v.getTag();

            if (displayMode == 0) {
                // Topics with status 3 or 4 do not open in browse mode; the same two statuses also
                // block adding in toggleTopic.
                if (item.getStatus() == 3 || item.getStatus() == 4) {
                    return;
                }
                //浏览模式，打开主题详情
                Intent intent = new Intent(activity, TopicDetailActivity.class);
                // The topic object itself is passed as an extra under the decrypted key.
                intent.putExtra(StringDecrypter.decrypt(""), item);
                activity.startActivity(intent);
            } else {
                // In select mode a row tap does the same as a button tap.
                toggleTopic(item);
            }

        } else if (id == decodeResId(-727539351)) {
            //浏览模式下，加入/退出主题按钮
            if (pendingTopic != null) {
                // Only one request runs at a time: while pendingTopic is set, further button taps
                // just show a warning until onSuccess or onFailure clears it.
                ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
                return;
            }

            final TopicBean.DataBean topic = (TopicBean.DataBean) v.getTag();
            if (displayMode == 0) {
                //浏览模式
                if (topic.getLevel() <= 0) {
                    //未加入，直接加入主题
                    if (!LoginGuard.redirectIfNotLoggedIn(activity)) {
                        // pendingTopic is set before the request so that onSuccess can update this
                        // topic. When redirectIfNotLoggedIn returns true, nothing is sent and
                        // pendingTopic stays null.
                        pendingTopic = topic;
                        IParam param = new TopicJoinParam(topic.getId());
                        presenter.get(param);
                    }
                } else {
                    //已经加入主题,确认是否退出
                    ConfirmDialogs.showConfirmDialog(activity, topic.getLevel(), new ConfirmDialogs.ConfirmListener() {
                        //解码整数值
                        private static int decodeConfirmKey(int value) {
                            int[] bytes = new int[4];
                            bytes[3] = value >> 24 & 0xff;
                            bytes[2] = value >> 16 & 0xff;
                            bytes[1] = value >> 8 & 0xff;
                            bytes[0] = value & 0xff;
                            for (int index = 0; index < bytes.length; index++) {
                                bytes[index] ^= 0x244309c8;
                            }
                            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                        }

                        @Override
                        public void onPositive() {
                            // For leaving, pendingTopic is set only once the user confirms;
                            // cancelling leaves it null, so the button stays usable.
                            pendingTopic = topic;
                            IParam param = new TopicLeaveParam(topic.getId());
                            presenter.get(param);
                        }

                        @Override
                        public void onNegative() {

                        }
                    });

                }
            } else {
                //选择主题
                toggleTopic(topic);
            }
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the view itself; the parent is still
        // passed so its layout params apply.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(decodeResId(-727209372), parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // The error message is appended to a prefix. Clearing pendingTopic lets the user retry.
        ToastHelper.show(StringDecrypter.decrypt("") + e.getErrorMessage(), ToastHelper.ToastType.ERROR);
        pendingTopic = null;
    }

    @Override
    public void onSuccess(IParam param, ResultBase resultBase) {

        // The request code decides the new level: 101005 sets 1 and 101006 sets 0, which
        // onBindViewHolder shows as joined and not joined. The changed topic is posted to the
        // default EventBus wrapped in a TopicHolder, and pendingTopic is cleared for any code.
        if (param.code() == 101005) {
            pendingTopic.setLevel(1);
            notifyDataSetChanged();
            EventBus.getDefault().post(new TopicHolder(pendingTopic));

        } else if (param.code() == 101006) {
            pendingTopic.setLevel(0);
            notifyDataSetChanged();
            EventBus.getDefault().post(new TopicHolder(pendingTopic));

        }
        pendingTopic = null;

    }


    public void setSelectMode(boolean selectMode) {
        // Only stored; toggleTopic reads it each time the user adds a topic.
        this.selectMode = selectMode;
    }

    public void setTopics(List<TopicBean.DataBean> list) {
        // The list is held by reference, not copied; a null list shows no rows.
        this.topics = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up its child views once per inflated row, so binding does not search the layout again.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {

        public MaskImageView headImage;
        //主题名称
        public TextView nameText;
        //参与人数
        public TextView memberCountText;
        //作品数量
        public TextView workCountText;
        //加入or退出
        public TextView actionText;
        //状态标志
        public TextView statusText;
        //主题描述
        public TextView descriptionText;
        //权限标志
        public TextView levelText;

        public View rootView;

        public TopicViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            headImage = (MaskImageView) itemView.findViewById(R.id.img_head);
            nameText = (TextView) rootView.findViewById(decodeViewId(1312307895));
            memberCountText = (TextView) rootView.findViewById(decodeViewId(1312307729));
            workCountText = (TextView) rootView.findViewById(decodeViewId(1312307883));
            descriptionText = (TextView) rootView.findViewById(decodeViewId(1312308185));
            actionText = (TextView) rootView.findViewById(decodeViewId(1312308211));
            statusText = (TextView) rootView.findViewById(decodeViewId(1312308099));
            levelText = (TextView) rootView.findViewById(decodeViewId(1312307752));

        }

        //解码控件ID
        private static int decodeViewId(int value) {
            // Same byte-wise XOR scheme as decodeResId, with a different constant.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] ^= 0x37287931;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }
    }

    private void toggleTopic(final TopicBean.DataBean topic) {

        // The status check applies only when adding. An already selected topic can always be
        // removed, even with status 3 or 4.
        if (!activity.getSelectedIds().contains(topic.getId())) {
            //检查主题状态
            if (topic.getStatus() == 3 || topic.getStatus() == 4) {
                String text = "";
                if (topic.getStatus() == 3) {
                    text = StringDecrypter.decrypt("");
                } else {
                    text = StringDecrypter.decrypt("");
                }
                // A message dialog with one button and a null handler explains why the topic can't
                // be picked; the method then returns without changing the selection.
                CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                builder.setMessage(text);
                builder.setThirdButton(decodeResId(-725964538), null);
                builder.create().show();
                return;
            }
        }

        // This method never edits activity.getSelectedIds() itself. The listener receives false,
        // and the refresh shows whatever set results.
        if (activity.getSelectedIds().contains(topic.getId())) {
            //在当前已选择列表
            topic.setSelected(false);

            if (listener != null) {
                listener.onTopicSelected(topic, 1, false);
            }

            notifyDataSetChanged();

        } else {
            // Adding goes through DialogHelper.checkTopicAccess with selectMode; the topic is
            // marked and reported with true only when onComplete runs.
            DialogHelper.checkTopicAccess(activity, topic, selectMode, new DialogHelper.ActionCallback() {
                //解码整数值
                private static int decodeSelectKey(int value) {
                    int[] bytes = new int[4];
                    bytes[3] = value >> 24 & 0xff;
                    bytes[2] = value >> 16 & 0xff;
                    bytes[1] = value >> 8 & 0xff;
                    bytes[0] = value & 0xff;
                    for (int index = 0; index < bytes.length; index++) {
                        bytes[index] ^= 0x17a69cea;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void onComplete() {
                    topic.setSelected(true);
                    if (listener != null) {
                        listener.onTopicSelected(topic, 1, true);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
