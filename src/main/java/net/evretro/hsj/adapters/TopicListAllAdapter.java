/*
 * Backs a RecyclerView list of topics and works in one of two modes chosen by the mode field. In
 * mode 0, tapping a row opens the topic's detail screen and tapping the level button sends a join
 * or leave request. In any other mode, both taps toggle the topic in the activity's set of
 * selected ids. A join or leave request is held in pendingTopic until onSuccess or onFailure
 * clears it. While a request is pending, further level-button taps only show a warning. Theme
 * colours and background drawables are resolved once in the constructor and reused on every bind.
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
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.TopicDetailActivity;
import net.evretro.hsj.activities.TopicListNewActivity;
import net.evretro.hsj.callback.TopicSelectListener;
import app.RoundedCornersTransformation;
import app.data.model.TopicHolder;
import net.evretro.hsj.fans.ConfirmDialogs;
import app.collect.LoginGuard;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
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

public class TopicListAllAdapter extends RecyclerView.Adapter implements View.OnClickListener, ResponseCallback<ResultBase> {

    /**
     * Stays null until setTopics or addTopics supplies data, and getItemCount treats null as
     * empty. setTopics keeps the caller's list object itself, so a later addTopics appends into
     * that same list.
     */
    private List<TopicBean.DataBean> topics;

    private int mode; // 0 -> 点击关注; 1 -> 点击选择
    private boolean multiSelect;
    /**
     * Selection state lives in the activity's getSelectedIds, not in the adapter, so binding and
     * toggling both read it from there.
     */
    private TopicListNewActivity activity;

    /**
     * Built with this adapter as its callback, so every request it sends is answered through
     * onSuccess or onFailure.
     */
    private NetContract.Presenter presenter;

    private TopicSelectListener selectListener;

    /**
     * Holds the topic whose join or leave request is in flight; it is set before presenter.get and
     * reset to null in both callbacks.
     */
    private TopicBean.DataBean pendingTopic;

    private RequestOptions glideOptions;

    private int normalTextColor;
    private int selectedTextColor;

    /**
     * Each of these Drawable instances is shared by every row it is assigned to, rather than built
     * per row.
     */
    private Drawable levelBackground;
    private Drawable selectedBackground;
    private Drawable unselectedBackground;

    public TopicListAllAdapter(TopicListNewActivity activity, int mode,TopicSelectListener selectListener) {
        this.activity = activity;
        this.mode = mode;

        this.selectListener = selectListener;

        presenter = new NetPresenter(this);

        glideOptions = new RequestOptions().transform(new RoundedCornersTransformation(4));

        normalTextColor = ThemeUtils.resolveThemeAttr(this.activity, decodeKey(810241977)).data;
        selectedTextColor = ThemeUtils.resolveThemeAttr(this.activity, decodeKey(810240817)).data;

        // All three backgrounds use a 6.67dp corner radius, converted to pixels once here.
        levelBackground = DrawableFactory.createSolidRoundDrawable(
                DisplayUtils.dpToPx(6.67f),
                ThemeUtils.resolveThemeAttr(activity, decodeKey(810240774)).data);

        selectedBackground = DrawableFactory.createSolidRoundDrawable(DisplayUtils.dpToPx(6.67f),
                ThemeUtils.resolveThemeAttr(activity, decodeKey(810241977)).data);


        // Draws only a 1dp border over a transparent fill, so an unselected topic shows an outline
        // only.
        unselectedBackground = DrawableFactory.createStrokedRoundDrawable(
                DisplayUtils.dpToPx(6.67f),
                Color.TRANSPARENT,
                DisplayUtils.dpToPx(1.0f),
                ThemeUtils.resolveThemeAttr(activity, decodeKey(810240774)).data);
    }

    /**
     * A null or empty batch returns without notifying; otherwise the list is created on first use
     * and the whole list is refreshed.
     */
    public void addTopics(List<TopicBean.DataBean> topics) {
        if (topics == null || topics.size() == 0) {
            return;
        }
        if (this.topics == null) {
            this.topics = new ArrayList<>();
        }
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // Clearing pendingTopic here lets the level button accept a new request after an error.
        ToastHelper.showToast(StringDecrypter.decryptString("") + e.getErrorMessage(), ToastHelper.ToastType.ERROR);
        pendingTopic = null;
    }

    @Override
    public void onSuccess(IParam param, ResultBase body) {
        // Resolved before the branch because both handled request codes show the same toast.
        int tips = decodeKey(811486144);
        // The request code tells the two outcomes apart: 101005 sets level 1 and 101006 sets level
        // 0. Any other code only clears pendingTopic.
        if (param.code() == 101005) {
            pendingTopic.setLevel(1);

            notifyDataSetChanged();

            // Posting the updated topic on the default EventBus lets other subscribers pick up the
            // changed level.
            EventBus.getDefault().post(new TopicHolder(pendingTopic));


            ToastHelper.showToastRes(tips);
        } else if (param.code() == 101006) {
            pendingTopic.setLevel(0);

            notifyDataSetChanged();

            EventBus.getDefault().post(new TopicHolder(pendingTopic));

            ToastHelper.showToastRes(tips);
        }

        pendingTopic = null;
    }

    /**
     * Passing null is allowed and makes the list show zero rows.
     */
    public void setTopics(List<TopicBean.DataBean> topics) {
        this.topics = topics;

        notifyDataSetChanged();
    }

    // 设置多选模式
    public void setMultiSelect(boolean multiSelect) {
        // Only stored for the access check in toggleSelection; no rows are redrawn.
        this.multiSelect = multiSelect;
    }

    /**
     * Membership in the activity's selected ids decides the direction. Deselecting happens at
     * once, while selecting waits until DialogHelper.checkTopicAccess calls onComplete. Both paths
     * report to the listener with 0 as the second argument and then redraw all rows.
     */
    private void toggleSelection(TopicBean.DataBean topic) {

        if (activity.getSelectedIds().contains(topic.getId())) {
            topic.setSelected(false);
            if (selectListener != null) {
                selectListener.onTopicSelected(topic, 0, false);
            }
            notifyDataSetChanged();
        } else {
            DialogHelper.checkTopicAccess(activity, topic, multiSelect, new DialogHelper.ActionCallback() {
                @Override
                public void onComplete() {
                    topic.setSelected(true);
                    if (selectListener != null) {
                        selectListener.onTopicSelected(topic, 0, true);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        if (topics == null || topics.size() == 0) {
            return 0;
        }

        return topics.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so an id follows the slot in the list rather than the
        // topic in it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, and onCreateViewHolder ignores viewType.
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder base, int position) {
        TopicViewHolder holder = (TopicViewHolder) base;

        TopicBean.DataBean topic = topics.get(position);

        // A null element returns before any view of the holder is touched.
        if (topic == null) {
            return;
        }

        // 加载封面
        try {
            // A GlideException is only printed, so the text fields below are still bound when the
            // cover fails to load.
            GlideUtil.requestWithContext(activity).
                    load(topic.getCoverUrl()).
                    apply(glideOptions).
                    into(holder.headImage);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }

        holder.nameText.setText(topic.getName());
        holder.memberCountText.setText(DeviceUtils.formatCount(topic.getMemberCount()) + StringDecrypter.decryptString(""));
        holder.workCountText.setText(DeviceUtils.formatCount(topic.getWorkCount()) + StringDecrypter.decryptString(""));
        holder.descriptionText.setText(topic.getDescription());

        // In mode 0 the level button shows membership: a level above 0 gets the resource string
        // and the selected colour.
        if (mode == 0) {
            holder.levelText.setBackground(levelBackground);

            // 1. 关注相应逻辑
            if (topic.getLevel() > 0) {
                holder.levelText.setText(ResourceHelper.getString(decodeKey(811487073)));
                holder.levelText.setTextColor(selectedTextColor);
            } else {
                holder.levelText.setText(StringDecrypter.decryptString(""));
                holder.levelText.setTextColor(normalTextColor);
            }

            // The minimum-level label is used only in selection mode.
            holder.minLevelText.setVisibility(View.GONE);
        } else {
            // 2. 选择相应逻辑
            holder.levelText.setText(StringDecrypter.decryptString(""));

            // Highlighting comes from the activity's id set rather than topic.isSelected, so it
            // matches the set toggleSelection checks.
            if (activity.getSelectedIds().contains(topic.getId())) {
                holder.levelText.setBackground(selectedBackground);
                holder.levelText.setTextColor(Color.WHITE);
            } else {
                holder.levelText.setBackground(unselectedBackground);
                holder.levelText.setTextColor(selectedTextColor);
            }

            // For a minimum level of 3, the label reads the decrypted prefix followed by "3"; a
            // value of 0 or less hides the label.
            if (topic.getMinLimitLevel() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecrypter.decryptString(""));
                stringBuilder.append(topic.getMinLimitLevel());
                holder.minLevelText.setText(stringBuilder.toString());
                holder.minLevelText.setVisibility(View.VISIBLE);
            } else {
                holder.minLevelText.setVisibility(View.GONE);
            }
        }

        // The topic is stored in the view tags so onClick can recover it without looking up a
        // position. The adapter itself is the single click listener for both views.
        holder.levelText.setTag(topic);
        holder.levelText.setOnClickListener(this);

        holder.itemView.setTag(topic);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A row tap records an analytics event first, then either opens the detail screen or
        // toggles selection, depending on mode.
        if (id == R.id.ll_root) {
            // 区分下点击话题
            TalkingDataSDK.onEvent(activity, StringDecrypter.decryptString(""), 0.0, null);

            TopicBean.DataBean item = (TopicBean.DataBean) view.getTag();
            if (mode == 0) {
                Intent intent = new Intent(activity, TopicDetailActivity.class);
                // The topic is passed whole as an intent extra, so DataBean must be Serializable
                // or Parcelable for this putExtra call to compile.
                intent.putExtra(StringDecrypter.decryptString(""), item);
                activity.startActivity(intent);
            } else {
                toggleSelection(item);
            }
        } else if (id == decodeKey(809911693)) {
            // Allows only one join or leave request at a time.
            if (pendingTopic != null) {
                ToastHelper.showToast(StringDecrypter.decryptString(""), ToastHelper.ToastType.WARNING);
                return;
            }

            if (mode == 0) {
                // 1. 关注相应逻辑
                final TopicBean.DataBean topic = (TopicBean.DataBean) view.getTag();

                // A member must confirm first; pendingTopic is set only in onPositive, so a
                // dismissed dialog leaves nothing pending.
                if (topic.getLevel() > 0) {
                    ConfirmDialogs.showConfirmDialog(activity, topic.getLevel(), new ConfirmDialogs.ConfirmListener() {
                        @Override
                        public void onPositive() {
                            pendingTopic = topic;

                            IParam param = new TopicLeaveParam(topic.getId());
                            presenter.get(param);
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
                } else {
                    // 检测登录
                    if (LoginGuard.redirectIfNotLoggedIn(activity)) {
                        return;
                    }

                    pendingTopic = topic;

                    // 加入
                    IParam param = new TopicJoinParam(topic.getId());
                    presenter.get(param);
                }
            } else {
                // In selection mode the level button behaves the same as a row tap.
                final TopicBean.DataBean topic = (TopicBean.DataBean) view.getTag();
                toggleSelection(topic);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot set to false, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(decodeKey(809717376), parent, false);

        return new TopicViewHolder(v);
    }

    /**
     * Looks up the child views once per holder so that binding only sets their content.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {

        public MaskImageView headImage;
        public TextView nameText;
        public TextView memberCountText;
        public TextView workCountText;
        public TextView descriptionText;
        public TextView levelText;
        public TextView minLevelText;

        public View rootView;

        public TopicViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            // Only the cover view uses an R.id constant directly; the others are resolved through
            // decodeViewId.
            headImage = itemView.findViewById(R.id.img_head);
            nameText = (TextView) rootView.findViewById(decodeViewId(-626217437));
            memberCountText = (TextView) rootView.findViewById(decodeViewId(-626217339));
            workCountText = (TextView) rootView.findViewById(decodeViewId(-626217409));
            descriptionText = (TextView) rootView.findViewById(decodeViewId(-626217139));
            levelText = (TextView) rootView.findViewById(decodeViewId(-626217113));
            minLevelText = (TextView) rootView.findViewById(decodeViewId(-626217284));
        }
    }

    // XORs every byte of the value with the mask's low byte
    private static int decodeKey(int encryptedKey) {
        int[] parts = new int[4];
        // The arithmetic shift copies the sign bit into high bits, and the 0xFF mask strips them
        // so each part stays in 0..255.
        parts[0] = (encryptedKey >> 24) & 0xFF;
        parts[1] = (encryptedKey >> 16) & 0xFF;
        parts[2] = (encryptedKey >> 8) & 0xFF;
        parts[3] = encryptedKey & 0xFF;
        int mask = 0xfb95094f;
        for (int i = 0; i < parts.length; i++) {
            parts[i] ^= mask;
        }
        // For example, 0x12345678 becomes 0x5D7B1937: each byte is XORed with 0x4F. Running the
        // result through again restores the input.
        return (parts[3] & 0xFF) | ((parts[2] & 0xFF) << 8) | ((parts[1] & 0xFF) << 16) | ((parts[0] & 0xFF) << 24);
    }

    // Same scheme as decodeKey, with the mask used for the holder's view ids
    private static int decodeViewId(int encryptedKey) {
        int[] parts = new int[4];
        parts[0] = (encryptedKey >> 24) & 0xFF;
        parts[1] = (encryptedKey >> 16) & 0xFF;
        parts[2] = (encryptedKey >> 8) & 0xFF;
        parts[3] = encryptedKey & 0xFF;
        // Only the low byte 0xA5 takes effect. For example, 0x12345678 becomes 0xB791F3DD.
        int mask = 0x2453efa5;
        for (int i = 0; i < parts.length; i++) {
            parts[i] ^= mask;
        }
        // Reassembles the four bytes in their original order, so a high byte of 0x80 or more gives
        // a negative int.
        return (parts[3] & 0xFF) | ((parts[2] & 0xFF) << 8) | ((parts[1] & 0xFF) << 16) | ((parts[0] & 0xFF) << 24);
    }
}
