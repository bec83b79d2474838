/*
 * Shows topic tags as chips whose background and text colour follow the view's selected state;
 * course tags carry an extra label. Data is either appended through addTopics or replaced through
 * bindTopic. When selectMode is 1 only one tag stays selected, while other values let tags toggle
 * on their own. With preselect set, bindTopic marks a named tag and taps are then locked.
 * Selection changes on tags that are not course tags are posted on EventBus as TopicPosition
 * events carrying selectMode. getSelectedTags removes duplicates by id and excludes course tags;
 * getCourseTag returns the first course tag.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.model.TopicPosition;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import org.greenrobot.eventbus.EventBus;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

    private Context context;
    private TopicBean topic;
    /**
     * Sent with every TopicPosition event; the value 1 also enforces single selection on tap.
     */
    private int selectMode;
    /**
     * When true, taps never change the selection.
     */
    private boolean preselect;
    private String presetTagName;

    public class ViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView nameText;
        TextView courseLabel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            // A StateListDrawable uses the first state that matches, so the selected entry must
            // come before the empty state set, which matches any state.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_selected}, DrawableFactory.createSolidRoundDrawable(
                    com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(4.0F), ThemeUtils
                    .resolveThemeAttr(context, decodeViewId(1796216034)).data));
            // Unselected chips use this fixed colour instead of a theme attribute.
            int unselectedColor = -526086;
            drawable.addState(new int[0], DrawableFactory.createSolidRoundDrawable(
                    com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(4.0F), unselectedColor));
            root.setBackground(drawable);
            courseLabel = itemView.findViewById(decodeViewId(1797070273));
            nameText = itemView.findViewById(decodeViewId(1797070356));
            int white = 0xffffffff;
            // Colours pair with state sets by position: white when selected, the second colour
            // otherwise.
            nameText.setTextColor(ThemeUtils.createColorStateList(new int[]{white, -10197914}, new int[]{android.R.attr.state_selected}, new int[]{}));
        }

        /**
     * 解码资源 id
     */
        private static int decodeViewId(int xorValue) {
            // Breaks the value into four bytes, XORs each with the key and reassembles them in
            // order; the 0xFF masks leave only the key's low byte in effect.
            int xorKey = 0x427da814;
        int[] bytes = new int[4];
        bytes[3] = (xorValue >> 24) & 0xFF;
        bytes[2] = (xorValue >> 16) & 0xFF;
        bytes[1] = (xorValue >> 8) & 0xFF;
        bytes[0] = xorValue & 0xFF;

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ xorKey;
        }

        return (int) ((bytes[0] & 0xFF) | 
                     ((bytes[1] & 0xFF) << 8) |
                     ((bytes[2] & 0xFF) << 16) |
                     ((bytes[3] & 0xFF) << 24));
    }}

    /**
     * topic stays null until addTopics or bindTopic is called, so the list starts empty.
     */
    public TagAdapter(Context context, int selectMode) {
        this.context = context;
        this.selectMode = selectMode;
    }

    /**
     * 解码资源 id
     */
        private static int decodeResId(int xorValue) {
            // Uses the same byte-wise XOR decode as the holder's helper, with a different key.
            int xorKey = 0xc6fea875;
        int[] bytes = new int[4];
        bytes[3] = (xorValue >> 24) & 0xFF;
        bytes[2] = (xorValue >> 16) & 0xFF;
        bytes[1] = (xorValue >> 8) & 0xFF;
        bytes[0] = xorValue & 0xFF;

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ xorKey;
        }

        return (int) ((bytes[0] & 0xFF) | 
                     ((bytes[1] & 0xFF) << 8) |
                     ((bytes[2] & 0xFF) << 16) |
                     ((bytes[3] & 0xFF) << 24));
    }

    /**
     * A null or empty list is ignored. The first non-empty list becomes the topic's data, and
     * later lists are appended to that data. Nothing is redrawn here, so the caller must notify.
     */
    public void addTopics(ArrayList<TopicBean.DataBean> topics) {
        if (topics != null && topics.size() > 0) {
            if (this.topic == null || this.topic.getData() == null) {
                this.topic = new TopicBean();
                this.topic.setData(topics);
            } else {
                this.topic.getData().addAll(topics);
            }
        }
    }

    /**
     * Returns the first tag marked as a course, or null when there is none or no data.
     */
    public TopicBean.DataBean getCourseTag() {
        if (topic != null && topic.getData() != null) {
            for (TopicBean.DataBean datum : topic.getData()) {
                if (datum.isCourse()) {
                    return datum;
                }
            }
        }
        return null;
    }

    /**
     * Ids already added are kept in indexes, so two selected entries with the same id, for example
     * 5 and 5, yield only the first. Course tags are never returned.
     */
    public ArrayList<TopicBean.DataBean> getSelectedTags() {
        if (topic == null || topic.getData() == null) {
            return new ArrayList<>();
        }
        ArrayList<TopicBean.DataBean> list = new ArrayList<>();
        ArrayList<Integer> indexes = new ArrayList<>();
        for (TopicBean.DataBean datum : topic.getData()) {
            if (datum.isSelected() && !indexes.contains(datum.getId()) && !datum.isCourse()) {
                indexes.add(datum.getId());
                list.add(datum);
            }
        }
        return list;
    }

    public TopicBean getTopic() {
        return topic;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Visibility is reset on every bind because holders are recycled.
        holder.nameText.setVisibility(View.VISIBLE);
        TopicBean.DataBean item = topic.getData().get(position);
        holder.nameText.setText(item.getName());
        holder.courseLabel.setVisibility(item.isCourse() ? View.VISIBLE : View.GONE);
        // The root's selected state drives both the state-list background and the text colour.
        holder.root.setSelected(item.isSelected());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With preselect on, taps only possibly show the warning and never change the
                // selection.
                if (preselect) {
                    if (presetTagName.equals(StringDecrypter.decrypt(""))) {
                        ToastHelper.showToast(StringDecrypter.decrypt(""),
                                ToastHelper.ToastType.WARNING);
                    }
                    return;
                }
                item.setSelected(!item.isSelected());
                // Other tags are cleared only in mode 1 and only when the tapped tag became
                // selected.
                if (selectMode == 1 && item.isSelected()) {
                    for (TopicBean.DataBean dataBean : topic.getData()) {
                        if (!dataBean.equals(item)) {
                            dataBean.setSelected(false);
                        }
                    }
                }
                // A full refresh is needed because other chips may have changed.
                notifyDataSetChanged();
                // Toggling a course tag changes its flag and redraws the list but posts no event.
                if (!item.isCourse()) {
                    EventBus.getDefault().post(new TopicPosition(item, selectMode));
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(decodeResId(175732668), parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the data, marks only the first tag whose name matches, posts its event, and then
     * redraws, unlike addTopics.
     */
    public void bindTopic(TopicBean topic, boolean preselect, String presetTagName) {
        this.topic = topic;
        this.preselect = preselect;
        this.presetTagName = presetTagName;
        if (preselect && !TextUtils.isEmpty(presetTagName)) {
            if (topic != null && topic.getData() != null) {
                for (TopicBean.DataBean datum : topic.getData()) {
                    if (datum.getName().equals(presetTagName)) {
                        datum.setSelected(true);
                        EventBus.getDefault()
                                .post(new TopicPosition(datum, selectMode));
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null topic or null data counts as zero rows.
        return topic == null || topic.getData() == null
                ? 0
                : topic.getData().size();
    }
}
