/*
 * Shared conversation helpers on one lazily made singleton. They build and strip the "c2c_" and
 * "group_" conversation IDs, page the conversation list from the IM SDK into a
 * ConversationCallback, set pin and mute flags, and track the total unread count. init registers
 * the listener that keeps totalUnread current between queries. getTotalUnread falls back to that
 * cache when no user is logged in, and refreshes it on each successful query.
 */
package app.chat2;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.Collections;

import app.listener.ConversationCallback;

/**
 * 会话管理：会话ID、分页会话列表、置顶、免打扰、总未读数
 */
public class ConversationManager {
    public static final String C2C_PREFIX = "c2c_";
    public static final String GROUP_PREFIX = "group_";
    public static final int PAGE_SIZE = 100;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ConversationManager instance;

    // 最近一次得知的总未读数
    private long totalUnread;
    private V2TIMConversationListener listener;

    public static ConversationManager getInstance() {
        if (instance == null) {
            synchronized (ConversationManager.class) {
                if (instance == null) {
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始跟踪会话的未读数
     */
    public void init() {
        // The null check keeps repeat init calls from registering a second listener.
        if (listener == null) {
            listener = new V2TIMConversationListener() {
                @Override
                public void onTotalUnreadMessageCountChanged(long count) {
                    totalUnread = count;
                }
            };
            V2TIMManager.getConversationManager().addConversationListener(listener);
        }
    }

    public String formatC2cId(String userId) {
        // Adding the prefix is idempotent: "42" becomes "c2c_42", "c2c_42" stays as it is, and
        // null returns null.
        return userId == null || userId.startsWith(C2C_PREFIX) ? userId : C2C_PREFIX + userId;
    }

    public String formatGroupId(String groupId) {
        return groupId == null || groupId.startsWith(GROUP_PREFIX) ? groupId : GROUP_PREFIX + groupId;
    }

    private static String stripGroupPrefix(String id) {
        // Reverse of formatGroupId: "group_7" gives "7", and IDs without the prefix, or null, come
        // back unchanged.
        return id != null && id.startsWith(GROUP_PREFIX) ? id.substring(GROUP_PREFIX.length()) : id;
    }

    /**
     * 从 nextSeq 起取一页会话；count 为空时每页 PAGE_SIZE 条，取到最后一页后回调 onStart
     */
    public void fetchConversationPage(long nextSeq, Integer count, final ConversationCallback callback) {
        // A null count falls back to PAGE_SIZE (100). Each page goes to onConversations along with
        // the next sequence to pass back here, and onStart follows only on the last page. With a
        // null callback, both results and errors are dropped.
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count != null ? count : PAGE_SIZE,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        if (callback != null) {
                            callback.onConversations(result.getNextSeq(), result.getConversationList());
                            if (result.isFinished()) {
                                callback.onStart();
                            }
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

    public void pinConversation(String conversationId, boolean pinned, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().pinConversation(conversationId, pinned, callback);
    }

    /**
     * 单聊免打扰：mute 时仍接收消息但不提醒
     */
    public void setC2cReceiveOpt(String userId, boolean mute, V2TIMCallback callback) {
        // The single user is wrapped in a one-element list because the SDK call takes a list. mute
        // chooses receive-without-notify; otherwise messages are received normally.
        V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(Collections.singletonList(userId),
                mute ? V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE : V2TIMMessage.V2TIM_RECEIVE_MESSAGE, callback);
    }

    /**
     * 群免打扰，groupId 可带会话前缀
     */
    public void setGroupReceiveOpt(String groupId, boolean mute, V2TIMCallback callback) {
        // An empty or null groupId returns without calling the callback, so a caller waiting on it
        // gets no answer.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(stripGroupPrefix(groupId),
                mute ? V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE : V2TIMMessage.V2TIM_RECEIVE_MESSAGE, callback);
    }

    /**
     * 总未读数；未登录时为最近一次得知的数
     */
    public void getTotalUnread(final V2TIMValueCallback<Long> callback) {
        // An empty login user skips the SDK and answers with the cached count, which is 0 until a
        // count has arrived.
        if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
            if (callback != null) {
                callback.onSuccess(totalUnread);
            }
            return;
        }
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                totalUnread = count;
                if (callback != null) {
                    callback.onSuccess(count);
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
}
