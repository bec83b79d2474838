/*
 * Thin wrapper over the IM SDK's message manager, reached through a lazily created singleton. Each
 * method either builds the SDK's option object or picks C2C versus group, then hands the callback
 * straight through. Results and errors therefore arrive on the SDK callbacks, not as return
 * values; the one exception is the message ID that sendMessage2 returns.
 */
package app.chat2;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * 消息收发：发送、历史消息、查找、已读
 */
public class ChatMessageManager {
    /** getHistoryMessages 的 getType：0 向前（更早的消息），1 向后（更新的消息） */
    public static final int GET_NEWER = 1;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ChatMessageManager instance;

    public static ChatMessageManager getInstance() {
        if (instance == null) {
            synchronized (ChatMessageManager.class) {
                if (instance == null) {
                    instance = new ChatMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送消息到单聊用户或群；retry 为重发发送失败的消息
     */
    public String sendMessage2(V2TIMMessage message, boolean isGroup, String userId, String groupId, boolean retry,
                               V2TIMSendCallback<V2TIMMessage> callback) {
        // Only one target is passed: for a group the user ID becomes null, and for C2C the group
        // ID does. The call uses default priority, is not online-only and has no offline push
        // info. The SDK returns the new message's ID.
        return V2TIMManager.getMessageManager().sendMessage(message, isGroup ? null : userId, isGroup ? groupId : null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, callback);
    }

    /**
     * 分页获取历史消息，anchor 为空时从最新一条开始
     */
    public void getHistoryMessages(String id, boolean isGroup, int count, V2TIMMessage anchor, int getType,
                                   V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        if (isGroup) {
            option.setGroupID(id);
        } else {
            option.setUserID(id);
        }
        option.setCount(count);
        option.setLastMsg(anchor);
        // Any getType other than GET_NEWER, including 0, fetches older cloud messages.
        option.setGetType(getType == GET_NEWER ? V2TIMMessageListGetOption.V2TIM_GET_CLOUD_NEWER_MSG
                : V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG);
        V2TIMManager.getMessageManager().getHistoryMessageList(option, callback);
    }

    /**
     * 获取群里序号为 seq 的消息（及其之前的消息）
     */
    public void getGroupHistory(String groupId, long seq, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setGroupID(groupId);
        option.setLastMsgSeq(seq);
        // Count 1 with the older direction asks for a single message anchored at seq.
        option.setCount(1);
        option.setGetType(V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG);
        V2TIMManager.getMessageManager().getHistoryMessageList(option, callback);
    }

    public void findMessages2(List<String> msgIds, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.getMessageManager().findMessages(msgIds, callback);
    }

    /**
     * 把一条消息写入与 userId 的单聊记录（不发送）
     */
    public void insertC2CMessage(V2TIMMessage message, String userId, String senderId, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(message, userId, senderId, callback);
    }

    /**
     * 清除会话未读：有群ID时为群会话，否则为单聊
     */
    public void clearConversationUnread(String userId, String groupId, V2TIMCallback callback) {
        // A non-empty groupId wins even when userId is also set; a null or empty groupId marks the
        // C2C conversation with userId.
        if (!TextUtils.isEmpty(groupId)) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(groupId, callback);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, callback);
        }
    }

    /**
     * 清除全部会话的未读
     */
    public void clearUnreadCount(V2TIMCallback callback) {
        V2TIMManager.getMessageManager().markAllMessageAsRead(callback);
    }
}
