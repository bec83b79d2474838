/*
 * Keeps the app's conversation list in step with the IM SDK. The constructor registers a listener,
 * and new or changed conversations from it pass through filterConversations into
 * updateConversations. That method edits the shared list in ImSession and posts one refresh event,
 * while changes to the unread total go out as a separate event. unregisterObserver removes the
 * same listener.
 */
package app.chat;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.chat2.ConversationManager;
import app.conversation.GroupSysMessageManager;
import app.data.model.LimitedRange;
import app.data.model.RetryHolder;
import app.listener.ConversationCallback;
import app.session.ImSession;

import chat.message.ConversationItem2;

import im.callback.ConversationListener;

/**
 * 会话列表：分页拉取会话；会话有变化时更新 ImSession 里的会话并让列表刷新，总未读数变化时通知主界面角标
 */
public class MessageObserver {
    /**
     * Kept in a field because removing the listener needs the same object that was added.
     */
    public V2TIMConversationListener conversationListener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            updateConversations(conversationList);
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            updateConversations(conversationList);
        }

        @Override
        public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
            // The long total is cast to int for the event, so a value above Integer.MAX_VALUE
            // would wrap.
            EventBus.getDefault().post(new LimitedRange(2, 0, (int) totalUnreadCount));
        }
    };

    public MessageObserver(ConversationListener listener) {
        V2TIMManager.getConversationManager().addConversationListener(conversationListener);
    }

    public void unregisterObserver() {
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener);
    }

    /**
     * 从 cursor 起拉取一页会话
     */
    public void fetchConversations(long cursor, ConversationCallback callback) {
        ConversationManager.getInstance().fetchConversationPage(cursor, null, callback);
    }

    /**
     * 去掉已退出（被踢、解散）的群的会话
     */
    public List<V2TIMConversation> filterConversations(List<V2TIMConversation> list) {
        List<V2TIMConversation> result = new ArrayList<>();
        for (V2TIMConversation conversation : list) {
            // A conversation is kept unless it is a group whose ID is in exitedGroupIds: a C2C
            // conversation always passes, and a group listed as exited is dropped.
            if (conversation.getType() != V2TIMConversation.V2TIM_GROUP
                    || !GroupSysMessageManager.exitedGroupIds.contains(conversation.getGroupID())) {
                result.add(conversation);
            }
        }
        return result;
    }

    public void deleteConversation(ConversationItem2 item, V2TIMCallback callback) {
        if (item == null) {
            if (callback != null) {
                // A null item still answers the callback, with error -1 and empty text.
                callback.onError(-1, "");
            }
            return;
        }
        V2TIMManager.getConversationManager().deleteConversation(item.getSummary(), callback);
    }

    /**
     * 用新的会话替换列表里的同一会话，没有的加到列表里，然后刷新列表
     */
    public final void updateConversations(List<V2TIMConversation> conversationList) {
        List<ConversationItem2> conversations = ImSession.getInstance().conversations;
        for (V2TIMConversation conversation : filterConversations(conversationList)) {
            ConversationItem2 item = new ConversationItem2(conversation);
            // Matching is by equal summary in a linear scan: the first match is replaced in place,
            // otherwise the new item is appended at the end.
            int index = -1;
            for (int i = 0; i < conversations.size(); i++) {
                if (conversations.get(i).getSummary().equals(item.getSummary())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                conversations.set(index, item);
            } else {
                conversations.add(item);
            }
        }
        // One refresh event covers the whole batch, even when filtering left nothing.
        EventBus.getDefault().post(new RetryHolder(5));
    }
}
