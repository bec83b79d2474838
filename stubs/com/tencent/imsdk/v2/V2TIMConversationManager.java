/* Replacement for the IM SDK's V2TIM API: the conversation manager. The logged-in user's conversations in the
 * in-process IMStore: list (pinned first, then latest first), look-up, delete, draft, pin, receive option, unread. */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class V2TIMConversationManager {
    final List<V2TIMConversationListener> listeners = new ArrayList<>();

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /** A page of the conversations that hold a message: nextSeq is where the next page starts. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        V2TIMConversationResult result = new V2TIMConversationResult();
        synchronized (IMStore.class) {
            List<V2TIMConversation> all = new ArrayList<>();
            for (IMStore.Conv c : IMStore.convs(me).values()) {
                if (c.conversation.lastMessage != null || !TextUtils.isEmpty(c.conversation.draftText)) {
                    IMStore.refreshShow(c.conversation);
                    all.add(c.conversation);
                }
            }
            Collections.sort(all, new Comparator<V2TIMConversation>() {
                @Override
                public int compare(V2TIMConversation a, V2TIMConversation b) {
                    if (a.pinned != b.pinned) {
                        return a.pinned ? -1 : 1;
                    }
                    return Long.compare(b.orderKey, a.orderKey);
                }
            });
            int from = (int) Math.max(0, nextSeq);
            int to = Math.min(all.size(), from + (count > 0 ? count : 100));
            if (from < to) {
                result.conversationList.addAll(all.subList(from, to));
            }
            result.nextSeq = to;
            result.finished = to >= all.size();
        }
        IMStore.value(callback, result);
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        if (TextUtils.isEmpty(conversationID)) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "conversationID is empty");
            return;
        }
        IMStore.value(callback, IMStore.conv(me, conversationID).conversation);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        IMStore.value(callback, IMStore.totalUnread(me));
    }

    /** Deletes a conversation and the logged-in user's messages in it. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        if (!delete(me, conversationID)) {
            IMStore.fail(callback, IMStore.ERR_INVALID_PARAMETERS, "no such conversation");
            return;
        }
        IMStore.ok(callback);
    }

    public void deleteConversationList(List<String> conversationIDList, boolean clearMessage,
                                       V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        List<V2TIMConversationOperationResult> results = new ArrayList<>();
        if (conversationIDList != null) {
            for (String id : conversationIDList) {
                // clearMessage is never read, so every listed conversation is removed the same
                // way, while the SDK keeps a conversation's messages when clearMessage is false.
                delete(me, id);
                // Each entry is an empty result, one per listed ID, including IDs that were not
                // found, while the SDK's V2TIMConversationOperationResult carries the conversation
                // ID and a result code.
                results.add(new V2TIMConversationOperationResult());
            }
        }
        IMStore.value(callback, results);
    }

    private static boolean delete(String me, String conversationID) {
        synchronized (IMStore.class) {
            if (conversationID == null || IMStore.convs(me).remove(conversationID) == null) {
                return false;
            }
        }
        final List<V2TIMConversationListener> ls = new ArrayList<>(V2TIMManager.getConversationManager().listeners);
        final long total = IMStore.totalUnread(me);
        if (me.equals(V2TIMManager.getInstance().loginUser)) {
            IMStore.post(new Runnable() {
                @Override
                public void run() {
                    for (V2TIMConversationListener l : ls) {
                        l.onTotalUnreadMessageCountChanged(total);
                    }
                }
            });
        }
        return true;
    }

    /** Keeps one draft a conversation; null or empty text removes it. */
    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        synchronized (IMStore.class) {
            V2TIMConversation c = IMStore.conv(me, conversationID).conversation;
            c.draftText = TextUtils.isEmpty(draftText) ? null : draftText;
            c.draftTimestamp = c.draftText != null ? System.currentTimeMillis() / 1000 : 0;
        }
        IMStore.ok(callback);
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().me(callback);
        if (me == null) {
            return;
        }
        synchronized (IMStore.class) {
            IMStore.conv(me, conversationID).conversation.pinned = isPinned;
        }
        IMStore.conversationChanged(me, conversationID);
        IMStore.ok(callback);
    }

    void setRecvOpt(String me, String conversationID, int opt) {
        synchronized (IMStore.class) {
            IMStore.conv(me, conversationID).conversation.recvOpt = opt;
        }
        IMStore.conversationChanged(me, conversationID);
    }
}
