/*
 * Receives start, error and conversation-list events, each list paired with a long value.
 */
package app.listener;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.List;

public interface ConversationCallback {
    void onStart();

    void onError(int i, String str);

    void onConversations(long j, List<V2TIMConversation> list);
}
