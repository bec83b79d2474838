/*
 * Handles one history page fetched during a locate. A null or empty page ends locating and reports
 * error -1 to the caller. Otherwise each message is converted into an item and shown, and
 * RefreshCallback continues the search. SDK errors go straight to the caller without clearing
 * locating.
 */
package app.chat;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import chat.message.ChatMessageItem;
import chat.message.MessageFactory;

import app.text.TextCodec;

public class LoadMessagesCallback implements V2TIMValueCallback<List<V2TIMMessage>> {
    public final V2TIMValueCallback callback;
    public final V2TIMMessage message;
    public final ConversationPresenter presenter;

    public LoadMessagesCallback(ConversationPresenter presenter, V2TIMValueCallback callback, V2TIMMessage message) {
        this.presenter = presenter;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
        if (v2TIMMessages == null || v2TIMMessages.size() == 0) {
            presenter.locating = false;
            if (callback != null) {
                callback.onError(-1, TextCodec.decryptText(""));
            }
            return;
        }
        List<ChatMessageItem> result = new ArrayList<>();
        for (V2TIMMessage v2TIMMessage : v2TIMMessages) {
            result.add(MessageFactory.createItem(v2TIMMessage));
        }
        // The page is shown before the next search pass, so the anchor lookup in
        // loadMessagesAroundAnchor can find it.
        presenter.view.showMessages(result, new RefreshCallback(this));
    }

    @Override
    public void onError(int code, String desc) {
        if (callback != null) {
            callback.onError(code, desc);
        }
    }
}
