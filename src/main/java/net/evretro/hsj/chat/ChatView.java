/*
 * Contract between a chat screen and the code that drives it. One group of methods fills and edits
 * the shown message list, revokes and draft. The other group, the send and voice methods, are the
 * input actions the screen carries out.
 */
package net.evretro.hsj.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

import net.evretro.hsj.im.view.face.Emoji;

import chat.message.ChatMessageItem;

/**
 * 聊天界面：消息列表由 ConversationPresenter 驱动，输入栏 ChatInput 调用发送
 */
public interface ChatView {
    RecyclerView.Adapter getAdapter();

    List<ChatMessageItem> getMsgList();

    void showMessage(Object message);

    void showMessages(List<ChatMessageItem> messages, V2TIMCallback callback);

    void showRevokeMessage(String msgId);

    void clearAllMessage();

    /**
     * Carries the IM SDK's error code and description together with the message that failed to
     * send.
     */
    void onSendMessageFail(int code, String desc, V2TIMMessage message);

    void showDraft(String draft);

    void onAutoRefresh();

    void sending();

    void sendText();

    void sendImage();

    void sendPhoto();

    void sendDraft();

    void sendBrush();

    void sendBonus();

    void sendCustomFace(Emoji emoji);

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();
}
