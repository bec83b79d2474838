package net.evretro.hsj.chat.listener;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.List;

/**
 * 分页会话列表的回调：每页 onConversations，取完后 onSuccess
 */
public interface ConversationCallback {
    void onConversations(long nextSeq, List<V2TIMConversation> conversationList);

    void onSuccess();

    void onError(int code, String desc);
}
