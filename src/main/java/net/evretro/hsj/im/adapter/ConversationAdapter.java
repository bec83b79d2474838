/*
 * Binds the conversation list held by ImSession directly rather than a copy, so the item count
 * always follows that shared list. mode picks what a tap does. In mode 1 each row shows a checkbox
 * and a tap flips the item's locked flag, which the checkbox reflects. Otherwise a tap hands the
 * item to render when the IM login is active, or calls the ImUnavailableListener when it is not.
 * MyImGroupListAdapter reuses this ViewHolder.
 */
package net.evretro.hsj.im.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.draw.utils.GlideUtil;

import app.chat2.TimeFormatter;
import app.im.ImLoginManager;
import app.session.ImSession;

import chat.message.ConversationItem2;

/**
 * 会话列表：ImSession 里的会话；点击打开聊天，编辑模式（mode 1）下点击选中要删除的会话
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {
    public final Context context;
    public final ImUnavailableListener listener;
    /**
     * 0 is normal mode and 1 is edit mode; setMode doesn't rebind rows by itself, so the
     * checkboxes change only on the next notify.
     */
    public int mode = 0;

    public ConversationAdapter(Context context, ImUnavailableListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public List<ConversationItem2> getItems() {
        return ImSession.getInstance().conversations;
    }

    public void clearItems() {
        // This empties ImSession's shared list itself, so any other reader of it also sees it
        // empty.
        getItems().clear();
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void onUiModeChange(Resources.Theme theme, int themeId) {
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the summary's hash, so conversations with equal summaries get equal ids.
        return getItems().get(position).getSummary().hashCode();
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ConversationItem2 item = getItems().get(position);
        item.getLastMessageItem();
        holder.nameView.setText(item.getName());
        holder.summaryView.setText(item.buildSummary(item.getAtFlags()));
        long time = item.getUpdateTime();
        holder.timeView.setText(time > 0 ? TimeFormatter.formatConversationTime(time) : "");
        // The badge shows getSequence, hidden when it is 0 or the item is hidden; above 99 it
        // reads "99+".
        long unread = item.getSequence();
        holder.unreadView.setVisibility(unread > 0 && !item.isHidden() ? View.VISIBLE : View.GONE);
        holder.unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.checkBox.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // In edit mode the checkbox reflects the item's locked flag, which stands for selection.
        holder.checkBox.setChecked(item.isLocked());
        String faceUrl = item.getConversation().getFaceUrl();
        // With a face URL the avatar loads through Glide and a GlideException is only printed;
        // without one the item's type icon is shown.
        if (!TextUtils.isEmpty(faceUrl)) {
            try {
                GlideUtil.requestWithContext(context).load(faceUrl).into(holder.avatarView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        } else {
            holder.avatarView.setImageResource(item.getTypeIconResId());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode toggles the flag and rebinds every row so the checkbox updates.
                if (mode == 1) {
                    item.setLocked(!item.isLocked());
                    notifyDataSetChanged();
                } else if (!ImLoginManager.getInstance().isLoggedIn()) {
                    if (listener != null) {
                        listener.onImUnavailable();
                    }
                } else {
                    item.render(context, false);
                }
            }
        });
    }

    /**
     * Shared by both IM list adapters; the views are looked up once per inflated row of
     * item_conversation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final ImageView avatarView;
        public final TextView nameView;
        public final TextView summaryView;
        public final TextView timeView;
        public final TextView unreadView;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.conversation_check);
            avatarView = itemView.findViewById(R.id.conversation_avatar);
            nameView = itemView.findViewById(R.id.conversation_name);
            summaryView = itemView.findViewById(R.id.conversation_summary);
            timeView = itemView.findViewById(R.id.conversation_time);
            unreadView = itemView.findViewById(R.id.conversation_unread);
        }
    }

    public interface ImUnavailableListener {
        void onImUnavailable();
    }
}
