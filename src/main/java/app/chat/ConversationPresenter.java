/*
 * Drives one chat screen's message list through the IM SDK. The constructor looks up the
 * conversation asynchronously, and many methods check it for null before using it. History pages
 * arrive through loadMessages. Jumping to a message goes through locateMessage or
 * locateMessageBySeq: each clears the view and calls loadMessagesAroundAnchor, which fetches pages
 * through LoadMessagesCallback and RefreshCallback until the anchor is in the list or locating is
 * cleared. Sending builds a SendMessageTask, logging in first when needed. Between onStart and
 * onStop the presenter observes AdvancedMessageNotifier and pushes incoming, revoked and sent
 * messages into the ChatView, with the loading, refreshing and locating flags gating reentry.
 */
package app.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.RevokeMsgModel;
import net.evretro.hsj.model.SendDraftBrushOpenModel;
import net.evretro.draw.utils.ToastHelper;

import app.AppState2;
import app.chat2.ChatMessageManager;
import app.chat2.ConversationManager;
import app.collect.AutoGiftManager;
import app.collect.CallbackDispatcher;
import app.conversation.AdvancedMessageNotifier;
import app.im.ImLoginManager;
import app.listener.ActionCallback;
import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.TaskExecutor;

import chat.message.ChatMessageItem;
import chat.message.DraftBrushMessage;
import chat.message.FileMessage;
import chat.message.ImageMessage;
import chat.message.MessageFactory;
import chat.message.MessageWrapper;
import chat.message.ReplyPreviewItem;
import chat.message.ReplyQuoteItem;
import chat.message.SoundMessageItem;

import net.evretro.hsj.chat.ChatView;

import logging.Logger;

/**
 * 聊天界面的消息处理：加载消息、发送消息、接收消息
 * 支持群聊和单聊
 */
public class ConversationPresenter implements Observer {
    public static final String EMPTY_TEXT = TextCodec.decryptText("");
    /**
     * Number of messages requested per history page, both in loadMessages and in every fetch step
     * of loadMessagesAroundAnchor.
     */
    public final int PAGE_SIZE = 20;
    public Context context;
    public ChatView view;
    /**
     * True while a loadMessages request is outstanding; a second call made in that time returns
     * without doing anything. It is cleared by both SDK outcomes and again by the view's
     * showMessages completion.
     */
    public boolean loading = false;
    // 列表正在刷新时忽略新消息
    public boolean refreshing = false;
    /**
     * Null until the constructor's getConversation lookup succeeds, and it stays null if that
     * lookup fails.
     */
    public V2TIMConversation conversation;
    // 是否正在定位到指定消息
    public boolean locating = false;
    /**
     * The first message returned by the latest successful lookup in locateMessage or
     * locateMessageBySeq.
     */
    public V2TIMMessage anchorMessage;

    public ConversationPresenter(Context context, ChatView view, String conversationId, int conversationType, V2TIMCallback callback) {
        this.view = view;
        this.context = context;
        // Type 1 formats the id as a one-to-one id; any other value formats it as a group id.
        if (1 == conversationType) {
            conversationId = ConversationManager.getInstance().formatC2cId(conversationId);
        } else {
            conversationId = ConversationManager.getInstance().formatGroupId(conversationId);
        }

        // The constructor returns before this lookup finishes, so callers should wait for
        // callback.onSuccess before sending or loading; until then conversation is null.
        V2TIMManager.getConversationManager().getConversation(conversationId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                conversation = v2TIMConversation;
                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                Logger.log(TextCodec.decryptText(""), code + TextCodec.decryptText("") + desc);
                if (null != callback) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    public V2TIMConversation getConversation2() {
        return conversation;
    }

    public boolean isLocating() {
        return locating;
    }

    /**
     * Returns null, not an empty list, while the conversation is unresolved.
     */
    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        if (null != conversation) {
            return conversation.getGroupAtInfoList();
        }
        return null;
    }

    /**
     * Returns an empty string while unresolved, whereas getChatId returns null in that case.
     */
    public String getGroupId() {
        if (null != conversation) {
            return conversation.getGroupID();
        }
        return "";
    }

    public String getChatId() {
        if (null != conversation) {
            return conversation.getConversationID();
        }
        return null;
    }

    public String getUserId() {
        if (null != conversation) {
            return conversation.getUserID();
        }
        return "";
    }

    /**
     * 加载当前会话的历史消息，anchor为拉取的起始消息
     */
    public void loadMessages(@Nullable final V2TIMMessage anchor, final int getType, final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        // With both ids empty, for example before the conversation lookup finishes, nothing is
        // requested and the callback is never invoked.
        if (TextUtils.isEmpty(getUserId()) && TextUtils.isEmpty(getGroupId())) {
            return;
        }
        // Overlapping requests are dropped, and the dropped call's callback is not invoked.
        if (loading) {
            return;
        }
        loading = true;

        // Group conversations are fetched by group id and all others by user id; the anchor and
        // getType are passed through unchanged to ChatMessageManager.
        boolean isGroup = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        ChatMessageManager.getInstance().getHistoryMessages(isGroup ? conversation.getGroupID() : conversation.getUserID(),
                isGroup, PAGE_SIZE, anchor, getType, new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        // A null anchor means a fresh load from the newest message, and finishing
                        // it ends the refresh that update() waits on.
                        if (null == anchor) {
                            refreshing = false;
                        }
                        loading = false;
                        List<ChatMessageItem> result = new ArrayList<>();
                        for (V2TIMMessage v2TIMMessage : v2TIMMessages) {
                            result.add(MessageFactory.createItem(v2TIMMessage));
                        }
                        // loading is cleared again from the view's completion, whichever way
                        // showing the items ends.
                        view.showMessages(result, new V2TIMCallback() {
                            @Override
                            public void onError(int code, String desc) {
                                loading = false;
                            }

                            @Override
                            public void onSuccess() {
                                loading = false;
                            }
                        });
                        // The caller receives null instead of the fetched list; the messages reach
                        // the screen only through view.showMessages.
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        loading = false;
                        if (callback != null) {
                            callback.onError(code, desc);
                        }
                    }
                });
    }

    /**
     * True only for a non-null message whose element type is 9; update() shows such messages even
     * when they belong to another conversation.
     */
    public final boolean isMergerMessage(V2TIMMessage msg) {
        return msg != null && msg.getElemType() == 9;
    }

    /**
     * 引用消息的状态同步
     */
    public void refreshMessageStates(List<ChatMessageItem> items, V2TIMValueCallback<List<ChatMessageItem>> callback) {
        // Collects quote items whose original message is missing, with their ids gathered in
        // mediaMessageIds in the same order.
        final List<ChatMessageItem> mediaItems = new ArrayList<>();
        final List<String> mediaMessageIds = new ArrayList<>();

        // 找到需要刷新状态的引用消息
        for (ChatMessageItem item : items) {
            // A quote item's subtitle is used as the id of the quoted message.
            if ((item instanceof ReplyQuoteItem || item instanceof ReplyPreviewItem)) {
                // 原始消息为空时需要查找
                if (item.getReplyPreview() == null || item.getReplyPreview().getOriginalMessageBean() == null) {
                    // Items with an empty subtitle cannot be looked up, so they are left as they
                    // are.
                    if (!TextUtils.isEmpty(item.getSubtitle())) {
                        mediaMessageIds.add(item.getSubtitle());
                        mediaItems.add(item);
                    }
                }
            }
        }

        // With nothing to look up, the callback runs synchronously on the calling thread with the
        // same list.
        if (mediaMessageIds.size() == 0) {
            if (callback != null) {
                callback.onSuccess(items);
            }
            return;
        }

        // 查找消息
        final CountDownLatch latch = new CountDownLatch(1);
        // Runs the id lookup on the executor; either SDK outcome counts the latch down, which
        // releases the waiting task.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().findMessages2(mediaMessageIds, new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        // Each found message is bound to every pending item whose subtitle equals
                        // its id, so several quotes of one message all update; null entries in the
                        // result are skipped.
                        for (int i = 0; i < v2TIMMessages.size(); i++) {
                            V2TIMMessage m = v2TIMMessages.get(i);
                            if (m != null) {
                                for (ChatMessageItem item : mediaItems) {
                                    if (item instanceof ReplyQuoteItem || item instanceof ReplyPreviewItem) {
                                        if (TextUtils.equals(item.getSubtitle(), m.getMsgID()))
                                            item.onBindMessage(m);
                                    }
                                }
                            }
                        }
                        latch.countDown();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        latch.countDown();
                    }
                });
            }
        };

        // The lookup and the waiting task are submitted separately. WaitForMessagesTask blocks its
        // executor thread on the latch, then posts the callback to the main thread with the
        // original items list, whose entries the lookup has bound in place. A failed lookup still
        // ends in onSuccess, with those items unchanged.
        TaskExecutor.instance.execute(runnable);

        // 等待完成
        TaskExecutor.instance.execute(new WaitForMessagesTask(this, latch, callback, items));
    }

    /**
     * 定位到指定的消息ID，如果列表中没有该消息，则需要加载该消息前后的聊天记录
     *
     * @param msgID    需要定位的消息的ID
     * @param callback 回调
     */
    public void locateMessage(String msgID, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        // 在当前已经加载到列表中找到指定消息 消息已经加载过了，则由界面直接滚动到该消息位置
        for (ChatMessageItem item : view.getMsgList()) {
            // A match in the loaded list is handled without fetching: a revoked item only shows a
            // toast, any other item is passed to the adapter as event 9 and locating ends. The
            // callback is not invoked on either path.
            if (TextUtils.equals(msgID, item.getMsgId())) {
                // 消息已撤回
                if (item.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
                    ToastHelper.showToast(R.string.msg_delete_toast);
                    return;
                }
                notifyItemChanged(9, item);
                locating = false;
                return;
            }
        }

        // 消息未加载，去拉取该消息
        locating = true;
        // Fetches the single message by id so it can act as the anchor.
        List<String> list = new ArrayList<>();
        list.add(msgID);
        ChatMessageManager.getInstance().findMessages2(list, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // An empty result or a null first element shows the not-exist toast, and a revoked
                // anchor shows the delete toast; the callback is not invoked in either case.
                if (v2TIMMessages != null && v2TIMMessages.size() != 0 && v2TIMMessages.get(0) != null) {
                    anchorMessage = v2TIMMessages.get(0);
                    // 消息已撤回
                    if (anchorMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
                        ToastHelper.showToast(R.string.msg_delete_toast);
                        return;
                    }

                    // 列表中需要加载这个消息前后的一段历史，才能采用向上/向下分页获取消息 清空当前消息列表 刷新列表
                    view.clearAllMessage();
                    // locating is already true here, so loadMessagesAroundAnchor starts fetching
                    // from the newest page (lastMsg is null) into the now empty list. On success
                    // the caller receives null, not the loaded messages.
                    loadMessagesAroundAnchor(anchorMessage, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> t) {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            if (callback != null) {
                                callback.onError(code, desc);
                            }
                        }
                    });
                } else {
                    ToastHelper.showToast(R.string.msg_not_exist);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /**
     * Returns silently, leaving locating unchanged, while the conversation is unresolved.
     */
    public void locateMessageBySeq(long messageSeq, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (null == conversation) {
            return;
        }
        locating = true;
        // Looks the message up by sequence number using the group id, then follows the same path
        // as locateMessage: a revoked or missing message ends in a toast, otherwise the list is
        // cleared and rebuilt around the anchor.
        ChatMessageManager.getInstance().getGroupHistory(conversation.getGroupID(), messageSeq, new V2TIMValueCallback<List<V2TIMMessage>>() {

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages != null && v2TIMMessages.size() != 0 && v2TIMMessages.get(0) != null) {
                    anchorMessage = v2TIMMessages.get(0);
                    // 消息已撤回
                    if (anchorMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
                        ToastHelper.showToast(R.string.msg_delete_toast);
                        return;
                    }

                    // 列表中需要加载这个消息前后的一段历史，才能采用向上/向下分页获取消息 清空当前消息列表 刷新列表
                    view.clearAllMessage();
                    loadMessagesAroundAnchor(anchorMessage, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                        @Override
                        public void onSuccess(List<V2TIMMessage> t) {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            if (callback != null) {
                                callback.onError(code, desc);
                            }
                        }
                    });
                } else {
                    ToastHelper.showToast(R.string.msg_not_exist);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }
        });
    }

    /**
     * 加载指定消息前后的一段消息 如果该消息在当前列表中存在，则由界面直接滚动到该消息位置即可，不需要加载消息
     *
     * @param anchor     需要定位的消息(基准消息)
     * @param lastMsg    列表中的第一条消息，作为获取历史消息的拉取游标
     * @param anchorMessage anchor前后的一段消息
     */
    public final void loadMessagesAroundAnchor(V2TIMMessage anchor, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> anchorMessage) {
        // Here anchorMessage is the callback parameter and shadows the field of the same name. A
        // null anchor ends locating and reports error -1.
        if (anchor == null) {
            locating = false;
            if (anchorMessage != null) {
                anchorMessage.onError(-1, "");
            }
            return;
        }
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));

        // 在当前已经加载到列表中找到指定消息 消息已经加载过了，则由界面直接滚动到该消息位置
        for (ChatMessageItem item : view.getMsgList()) {
            // This check runs again after every page is shown. Once the anchor's id is in the
            // list, a revoked item only shows a toast and returns without calling back; any other
            // item goes to the adapter as event 9, locating ends and the callback gets a
            // one-element list holding the anchor.
            if (TextUtils.equals(anchor.getMsgID(), item.getMsgId())) {
                // 消息已撤回
                if (item.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
                    ToastHelper.showToast(R.string.msg_delete_toast);
                    return;
                }
                Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
                notifyItemChanged(9, item);
                locating = false;

                if (anchorMessage != null) {
                    List<V2TIMMessage> result = new ArrayList<>();
                    result.add(anchor);
                    anchorMessage.onSuccess(result);
                }
                return;
            }
        }

        // Without an active locate, for example after setLocating(false) or when loadAroundMessage
        // is called with locating false, nothing is fetched and the callback gets onSuccess(null).
        if (!locating) {
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            if (anchorMessage != null) {
                anchorMessage.onSuccess(null);
            }
            return;
        }

        // 消息未加载，去拉取该消息前后的一段历史
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));

        // Requests one page using lastMsg as the cursor and get type 0. LoadMessagesCallback shows
        // it, then RefreshCallback calls loadAroundMessage, which takes the list's first item as
        // the next cursor, so the loop continues until the id matches, a page comes back empty or
        // locating is cleared.
        boolean isGroup = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        ChatMessageManager.getInstance().getHistoryMessages(isGroup ? conversation.getGroupID() : conversation.getUserID(),
                isGroup, PAGE_SIZE, lastMsg, 0, new LoadMessagesCallback(this, anchorMessage, anchor));
    }

    /**
     * Null messages and non-custom messages are always shown. Only custom messages whose extension
     * bytes, read with the platform charset, equal the text returned by TextCodec.decryptText are
     * examined as draft-brush messages.
     */
    public final boolean shouldShowMessage(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage == null) return true;
        if (v2TIMMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) return true;

        String dataString = null;
        byte[] data = v2TIMMessage.getCustomElem().getExtension();
        if (data != null) {
            dataString = new String(data);
        }

        if (!TextUtils.isEmpty(dataString)) {
            if (TextCodec.decryptText("").equals(dataString)) {
                DraftBrushMessage draftBrushMessage = new DraftBrushMessage(v2TIMMessage);
                SendDraftBrushOpenModel draftModel = draftBrushMessage.draftModel;
                // A draft with no parsed model is shown. Otherwise it is hidden in any group
                // conversation, and in a one-to-one chat when both ids are non-empty and neither
                // equals the current user's id. For example, with current user 5, receiveId 7 and
                // sendId 8 it is hidden, while sendId 5 or an empty sendId shows it.
                if (draftModel != null) {
                    // type 1：单聊 2：群聊
                    if ((conversation != null && conversation.getType() == V2TIMConversation.V2TIM_GROUP)
                            || (!TextUtils.isEmpty(draftModel.getReceiveId())
                            && !String.valueOf(AppState2.currentUser.getId()).equals(draftModel.getReceiveId())
                            && !TextUtils.isEmpty(draftModel.getSendId())
                            && !String.valueOf(AppState2.currentUser.getId()).equals(draftModel.getSendId()))) {
                        // 群聊中或收发双方都不是自己时不展示
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 检查媒体文件是否存在
     */
    public final boolean isMediaReady(final ChatMessageItem item) {
        // A null item or null message counts as not ready, without the toast and failure report
        // that checkFileExists produces.
        if (item == null) {
            return false;
        }

        V2TIMMessage message = item.getMessage();
        if (message == null) {
            return false;
        }

        // A missing element falls back to an empty path, which does not exist, so the item is
        // treated as not ready.
        if (item instanceof ImageMessage) {
            // 图片消息
            V2TIMImageElem e = message.getImageElem();
            return checkFileExists(e != null ? e.getPath() : "", message);
        } else if (item instanceof SoundMessageItem) {
            // 语音消息
            V2TIMSoundElem s = message.getSoundElem();
            return checkFileExists(s != null ? s.getPath() : "", message);
        } else if (item instanceof FileMessage) {
            // 文件消息
            V2TIMFileElem f = ChatMessageItem.getFileElem(message);
            return checkFileExists(f != null ? f.getPath() : "", message);
        } else {
            // 其他消息，用不到文件
            return true;
        }
    }

    /**
     * 检查文件路径是否存在
     */
    public final boolean checkFileExists(String path, V2TIMMessage message) {
        // Besides checking, a missing file triggers side effects every time: observers are
        // notified with the message, the view gets a send failure with code -1, and an error toast
        // appears.
        if (new File(path).exists()) {
            return true;
        }

        AdvancedMessageNotifier.getInstance().notifyNewMessage(message);
        view.onSendMessageFail(-1, null, message);
        ToastHelper.showToast(ResourceHelper.getString(R.string.chat_file_not_exists), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        return false;
    }

    /**
     * 撤回消息
     */
    public void revokeMessage2(final V2TIMMessage v2TIMMessage) {
        // On success, notifying with null reaches update(), where a null message counts as
        // belonging to this conversation, so the view receives showMessage(null) and the
        // conversation is marked read.
        V2TIMManager.getMessageManager().revokeMessage(v2TIMMessage, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // 通过观察者通知界面刷新
                AdvancedMessageNotifier.getInstance().notifyNewMessage(null);
            }

            @Override
            public void onError(int code, String desc) {
                // Codes 6223 and 20016 select the revoke-timeout text; any other code appends the
                // SDK's description to the generic failure text.
                if (code == 6223 || code == 20016) {
                    ToastHelper.showToast(ResourceHelper.getString(R.string.chat_send_fail_revoke_timeout), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                } else {
                    ToastHelper.showToast(ResourceHelper.getString(R.string.chat_send_fail_revoke_reason) + desc, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                }
            }
        });
    }

    /**
     * 将该会话标记为已读
     */
    public void markRead() {
        if (null != conversation) {
            // Does nothing until the conversation is resolved, and passes no completion callback.
            ChatMessageManager.getInstance().clearConversationUnread(conversation.getUserID(), conversation.getGroupID(), null);
        }
    }

    /**
     * 保存草稿来设置当前Conversation的草稿，只能保存一条草稿，新的草稿将会覆盖旧的草稿
     */
    public void saveDraft(Editable s) {
        if (null != conversation) {
            // The draft is cleared first and set again only for non-empty text, so a null or empty
            // editable leaves the conversation with no draft.
            V2TIMManager.getConversationManager().setConversationDraft(conversation.getConversationID(), null, null);
            if (s != null && s.toString().length() > 0) {
                V2TIMManager.getConversationManager().setConversationDraft(conversation.getConversationID(), s.toString(), null);
            }
        }
    }

    /**
     * 检查是否登陆 检查媒体文件完备性 利用ChatMessageManager发送消息
     */
    public void sendMessage(final ChatMessageItem item, final ActionCallback callback) {
        // Nothing is sent, and the callback is not invoked, while the conversation is unresolved.
        if (null == conversation) return;
        Runnable r = new SendMessageTask(this, item, callback);
        // When the IM session is not logged in, syncDictionary runs first and a successful login
        // then sends the message. Either failure only shows a toast; the callback is not told.
        if (!ImLoginManager.getInstance().isLoggedIn()) {
            AutoGiftManager.getInstance().syncDictionary(new CallbackDispatcher.ResultListener() {
                @Override
                public void onFailed(String msg) {
                    ToastHelper.showToast(R.string.login_failed);
                }

                @Override
                public void onSuccess(Object data) {
                    ImLoginManager.getInstance().login(new ImLoginManager.LoginCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailed(String msg) {
                            ToastHelper.showToast(R.string.login_failed);
                        }

                        @Override
                        public void onLoginSuccess() {
                            r.run();
                        }
                    });
                }
            });
        } else {
            r.run();
        }
    }

    /**
     * 再次发送消息
     */
    public void resendMessage(final ChatMessageItem item) {
        // Resending reuses the same item and its message, with no completion callback.
        sendMessage(item, null);
    }

    public void retrySend(final V2TIMMessage message) {
        if (null == conversation) return;
        // Sends with the conversation's user id and flag true, where SendMessageTask passes false;
        // only failures reach the view, and success changes nothing here.
        ChatMessageManager.getInstance().sendMessage2(message, false, conversation.getUserID(), null, true, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Clearing it makes the next loadMessagesAroundAnchor pass stop fetching.
     */
    public void setLocating(boolean locating) {
        this.locating = locating;
    }

    public void onStart() {
        // Registers for notifications before the view's auto-refresh. It must be paired with
        // onStop, which removes this observer. The draft is shown only if the conversation has
        // been resolved by this time.
        AdvancedMessageNotifier.getInstance().addObserver(this);
        view.onAutoRefresh();
        // 是否有草稿
        if (null != conversation && !TextUtils.isEmpty(conversation.getDraftText())) {
            view.showDraft(conversation.getDraftText());
        }
    }

    public boolean belongsToConversation(V2TIMMessage message) {
        // A null message or an unresolved conversation counts as a match, so such notifications
        // reach the view.
        if (message == null || null == conversation) {
            return true;
        }
        // A group conversation matches on group id and a one-to-one conversation on user id. For
        // example, a message with group id g1 matches only a group conversation whose id is g1,
        // never a one-to-one chat.
        if ((message.getGroupID() != null && conversation.getType() == V2TIMConversation.V2TIM_GROUP && message.getGroupID().equals(conversation.getGroupID()))
                || (message.getUserID() != null && conversation.getType() == V2TIMConversation.V2TIM_C2C && message.getUserID().equals(conversation.getUserID()))) {
            // 认为是当前会话的消息
            return true;
        }
        return false;
    }

    /**
     * 加载指定消息前后的一段消息，如果该消息在当前列表中存在，则由界面直接滚动到该消息位置即可，不需要加载消息
     *
     * @param anchor     需要定位的消息(基准消息)
     * @param callback anchor前后的一段消息
     */
    public final void loadAroundMessage(V2TIMMessage anchor, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        // Uses the first item of the view's current list as the fetch cursor, or null when the
        // list is empty or that item is null; RefreshCallback calls this after every page is
        // shown.
        List<ChatMessageItem> allMessage = view.getMsgList();
        V2TIMMessage lastMsg = null;
        if (null != allMessage && allMessage.size() > 0 && allMessage.get(0) != null) {
            lastMsg = allMessage.get(0).getMessage();
        }
        Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
        loadMessagesAroundAnchor(anchor, lastMsg, callback);
    }

    public void onStop() {
        AdvancedMessageNotifier.getInstance().deleteObserver(this);
    }

    public final void notifyItemChanged(final int eventType, final ChatMessageItem msg) {
        // Only a ChatAdapter receives the event; with no view, no adapter or another adapter type,
        // the call has no effect.
        if (null != view && view.getAdapter() != null && view.getAdapter() instanceof ChatAdapter) {
            ((ChatAdapter) view.getAdapter()).handleMessageEvent(eventType, msg);
        }
    }

    /**
     * 观察者 根据参数类型做出相应的更改
     */
    @Override
    public void update(Observable observable, final Object object) {
        // Every notification, revokes included, is dropped while refreshing.
        if (refreshing) {
            // 列表正在刷新时忽略新消息
            return;
        }
        if (observable instanceof AdvancedMessageNotifier) {
            // Any non-null payload that is not one of the three message forms is treated as a
            // revoke: a String is the message id, a RevokeMsgModel supplies it, and any other type
            // is ignored.
            if (object != null && !(object instanceof V2TIMMessage) && !(object instanceof ChatMessageItem) && !(object instanceof MessageWrapper)) {
                // 撤回消息处理
                if (object instanceof String) {
                    String msgId = (String) object;
                    view.showRevokeMessage(msgId);
                } else if (object instanceof RevokeMsgModel) {
                    view.showRevokeMessage(((RevokeMsgModel) object).getMsgID());
                }
                return;
            } else {
                V2TIMMessage message = null;
                // A null payload leaves message null, which belongsToConversation accepts, so the
                // view receives showMessage(null).
                if (object instanceof V2TIMMessage) {
                    // 接收到的是原始消息
                    message = (V2TIMMessage) object;
                } else if (object instanceof ChatMessageItem) {
                    // 接收到的是封装消息
                    message = ((ChatMessageItem) object).getMessage();
                } else if (object instanceof MessageWrapper) {
                    message = ((MessageWrapper) object).getMessage();
                }

                // Messages from other conversations are still accepted when isMergerMessage is
                // true, and markRead runs for every accepted message, even one that
                // shouldShowMessage hides.
                if (belongsToConversation(message) || isMergerMessage(message)) {
                    if (shouldShowMessage(message)) {
                        // The view receives the original payload object, not the extracted
                        // V2TIMMessage.
                        view.showMessage(object);
                    }
                    markRead();
                }
            }
        }
    }

}
