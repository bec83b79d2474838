/*
 * Sends one chat item for a ConversationPresenter. It stops early when isMediaReady reports a
 * missing file, then marks the item as sending, picks the group id or user id from the
 * conversation type and hands the message to ChatMessageManager with a SendMessageCallback. Right
 * after the send call it notifies observers with the item as a tip and posts RetryHolder(4),
 * without waiting for the send result.
 */
package app.chat;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.greenrobot.eventbus.EventBus;

import app.conversation.AdvancedMessageNotifier;
import app.data.model.RetryHolder;
import app.listener.ActionCallback;
import app.chat2.ChatMessageManager;

import chat.message.ChatMessageItem;

public class SendMessageTask implements Runnable{
    public final ChatMessageItem item;
    public final ActionCallback callback;
    public final ConversationPresenter presenter;
    public SendMessageTask(ConversationPresenter presenter, ChatMessageItem item, ActionCallback callback) {
        this.presenter = presenter;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!presenter.isMediaReady(item)) {
            return;
        }
        // 发送消息
        final V2TIMMessage message = item.getMessage();
        // 标记为发送中
        item.sending = true;
        boolean isGroup = false;
        String toUserId = "";
        String groupId = "";
        // Requires a resolved conversation; sendMessage checks for one before creating this task.
        int conversationType = presenter.conversation.getType();
        if (conversationType == V2TIMConversation.V2TIM_GROUP) {
            isGroup = true;
            groupId = presenter.conversation.getGroupID();
            presenter.conversation.getGroupType();
        } else {
            toUserId = presenter.conversation.getUserID();
        }
        ChatMessageManager.getInstance().sendMessage2(message, isGroup, toUserId, groupId, false, new SendMessageCallback(this, message));
        AdvancedMessageNotifier.getInstance().notifyTipMessage(item);
        EventBus.getDefault().post(new RetryHolder(4));
    }
}
