/*
 * Lists groups with the conversation row layout and reuses ConversationAdapter.ViewHolder: the
 * group name is the title, the owner the summary and the face URL the avatar. A click or long
 * click asks the IM SDK for the group's conversation, using the id ConversationManager formats. On
 * success the conversation is wrapped in a ConversationItem2 and passed to the listener's click or
 * long-click method. An SDK error is shown as a toast.
 */
package net.evretro.hsj.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.im.model.PtwGroupDetailInfoModel;
import net.evretro.draw.utils.GlideUtil;

import app.chat2.ConversationManager;

import chat.message.ConversationItem;
import chat.message.ConversationItem2;

/**
 * 我的群：点击或长按一个群时取它的群会话交给监听者
 */
public class MyImGroupListAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {
    public final Context context;
    /**
     * The caller's list is used as given; changes to it show only after the caller notifies the
     * adapter.
     */
    public final List<PtwGroupDetailInfoModel> groups;
    public final ConversationActionListener listener;

    public MyImGroupListAdapter(Context context, List<PtwGroupDetailInfoModel> groups, ConversationActionListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the group id's hash.
        return groups.get(position).getGroupId().hashCode();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public ConversationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(ConversationAdapter.ViewHolder holder, int position) {
        final PtwGroupDetailInfoModel group = groups.get(position);
        holder.nameView.setText(group.getGroupName());
        holder.summaryView.setText(group.getOwner());
        // Without a face URL the avatar is left as it is; a GlideException is only printed.
        if (!TextUtils.isEmpty(group.getFaceUrl())) {
            try {
                GlideUtil.requestWithContext(context).load(group.getFaceUrl()).into(holder.avatarView);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withConversation(group, false);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                withConversation(group, true);
                // Returning true consumes the long press, so the click listener doesn't fire as
                // well.
                return true;
            }
        });
    }

    /**
     * The lookup is asynchronous; longClick picks the listener method, and a null listener makes a
     * successful lookup do nothing.
     */
    public final void withConversation(PtwGroupDetailInfoModel group, final boolean longClick) {
        V2TIMManager.getConversationManager().getConversation(ConversationManager.getInstance().formatGroupId(group.getGroupId()),
                new V2TIMValueCallback<V2TIMConversation>() {
                    @Override
                    public void onSuccess(V2TIMConversation conversation) {
                        if (listener == null) {
                            return;
                        }
                        if (longClick) {
                            listener.onConversationLongClick(new ConversationItem2(conversation));
                        } else {
                            listener.onConversationClick(new ConversationItem2(conversation));
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // The SDK's error description is shown as it is.
                        Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Declared with ConversationItem, while the adapter always passes ConversationItem2 instances.
     */
    public interface ConversationActionListener {
        void onConversationClick(ConversationItem conversation);

        void onConversationLongClick(ConversationItem conversation);
    }
}
