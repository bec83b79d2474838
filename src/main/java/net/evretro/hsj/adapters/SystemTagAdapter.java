/*
 * Lists a topic's tags with a name, a description and a check mark, keeping the selection in the
 * flags of the DataBean objects themselves. Because of this, getSelectedTags and clearSelection
 * read the same list the rows draw from. In single mode, bindTopic marks the tag whose name
 * matches selectedTagName, posts a TopicPosition event on EventBus, and taps are then locked.
 * Otherwise a tap toggles a tag, deselects the others when the tag becomes selected, redraws every
 * row and posts a TopicPosition event with mode 1.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.model.TopicPosition;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.draw.utils.ToastHelper;
import org.greenrobot.eventbus.EventBus;

public class SystemTagAdapter extends RecyclerView.Adapter<SystemTagAdapter.TagViewHolder> {

    /**
     * When true, the selection is fixed by bindTopic and taps never change it.
     */
    private boolean singleMode;
    private Context context;
    private TopicBean topic;
    /**
     * The tag name preselected in single mode; the tap handler also compares against it.
     */
    private String selectedTagName;

    public SystemTagAdapter(Context context, TopicBean topic,
                            boolean singleMode, String selectedTagName) {
        this.context = context;
        // Delegating to bindTopic means any preselection, and its event, already happens during
        // construction.
        bindTopic(topic, singleMode, selectedTagName);
    }

    /**
     * 解码资源 id
     */
        private static int decodeResId(int xorValue) {
            // Uses the same four-byte XOR decode as the holder's helper, with its own key; only
            // the key's low byte affects the result.
            int xorKey = 0x9e165781;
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
     * Only clears the flags; there is no notify call, so the caller must refresh the list to
     * redraw.
     */
    public void clearSelection() {
        if (topic != null && topic.getData() != null) {
            for (TopicBean.DataBean datum : topic.getData()) {
                datum.setSelected(false);
            }
        }
    }

    public TopicBean getTopic() {
        return topic;
    }

    /**
     * Returns a new list on each call and never returns null; when there is no data the list is
     * empty.
     */
    public ArrayList<TopicBean.DataBean> getSelectedTags() {
        if (topic == null || topic.getData() == null) {
            return new ArrayList<>();
        }
        ArrayList<TopicBean.DataBean> list = new ArrayList<>();
        for (TopicBean.DataBean datum : topic.getData()) {
            if (datum.isSelected()) {
                list.add(datum);
            }
        }
        return list;
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView checkIcon;
        TextView descText;
        View clickArea;

        TagViewHolder(@NonNull View view) {
            super(view);
            // The four views are found by ids decoded from constants.
            titleText = view.findViewById(decodeViewId(-1813650066));
            checkIcon = view.findViewById(decodeViewId(-1813650067));
            descText = view.findViewById(decodeViewId(-1813650068));
            clickArea = view.findViewById(decodeViewId(-1813650030));
        }

        /**
         * 解码资源 id
         */
                private static int decodeViewId(int xorValue) {
                    // Reassembles the XORed bytes at their original positions; because of the 0xFF
                    // masks, only the low byte of the key changes the value.
                    int xorKey = 0x1731dfec;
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
        }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        // This assumes getData is non-null; getItemCount returns 0 otherwise, so no row is bound.
        TopicBean.DataBean item = topic.getData().get(position);
        holder.titleText.setText(item.getName());
        boolean isSelected = item.isSelected();
        holder.titleText.setSelected(isSelected);
        holder.checkIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // A selected tag shows its full description, while an unselected tag's description is cut
        // to one line.
        holder.descText.setSingleLine(!isSelected);
        holder.itemView.setBackgroundColor(isSelected ? -853505 : 0x0);
        holder.descText.setText(item.getDescription());
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleMode) {
                    // In single mode every tap returns without changing the selection. The warning
                    // toast appears only when selectedTagName equals the decrypted string.
                    if (selectedTagName.equals(StringDecrypter.decrypt(""))) {
                        ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.WARNING);
                    }
                    return;
                }
                // Tapping a selected tag deselects it and leaves the others alone. Making a tag
                // selected clears every other tag.
                item.setSelected(!item.isSelected());
                if (item.isSelected()) {
                    for (TopicBean.DataBean dataBean : topic.getData()) {
                        if (!dataBean.equals(item)) {
                            dataBean.setSelected(false);
                        }
                    }
                }
                // A full refresh is needed because other rows may have been deselected too.
                notifyDataSetChanged();
                // The event is posted both when a tag is selected and when it is deselected,
                // always with mode 1.
                EventBus.getDefault().post(
                        new TopicPosition(item, 1));
            }
        });
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                decodeResId(-24280308), parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null topic or null data gives an empty list instead of an exception.
        return topic == null || topic.getData() == null
                ? 0
                : topic.getData().size();
    }

    /**
     * Only the first tag whose name matches is marked, and the loop stops there. Earlier
     * selections are not cleared, and nothing is redrawn here.
     */
    public void bindTopic(TopicBean topic, boolean singleMode, String selectedTagName) {
        this.topic = topic;
        this.singleMode = singleMode;
        this.selectedTagName = selectedTagName;
        if (singleMode && !TextUtils.isEmpty(selectedTagName)) {
            if (topic != null && topic.getData() != null) {
                for (TopicBean.DataBean datum : topic.getData()) {
                    if (datum.getName().equals(selectedTagName)) {
                        datum.setSelected(true);
                        EventBus.getDefault().post(
                                new TopicPosition(datum, 1));
                        break;
                    }
                }
            }
        }
    }
}
