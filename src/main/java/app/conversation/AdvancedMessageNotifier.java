/*
 * Bridges IM SDK message callbacks into java.util.Observable notifications for in-app observers.
 * The singleton's constructor registers the anonymous listener with the message manager, so new
 * messages and revocations reach observers as the SDK delivers them. notifyNewMessage and
 * notifyTipMessage let other code push a message or tip item through the same channel. Observers
 * tell payloads apart by type: a V2TIMMessage, a RevokeMsgModel or a ChatMessageItem.
 */
package app.conversation;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.List;
import java.util.Observable;

import net.evretro.hsj.model.RevokeMsgModel;

import chat.message.ChatMessageItem;

import app.AppState;

import logging.Logger;

import app.text.TextCodec;

public class AdvancedMessageNotifier extends Observable {
    public static volatile AdvancedMessageNotifier instance;

    /**
     * Read receipts and modifications go only to the base class; only new messages and revocations
     * are forwarded to observers.
     */
    public V2TIMAdvancedMsgListener advancedMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            Logger.log(TextCodec.decryptText(""), TextCodec.decryptText(""));
            // The flag is set before notifying, so an observer that reads
            // AppState.newMessageReceived during the callback already sees true.
            AppState.newMessageReceived = true;
            // Observable skips notifyObservers unless setChanged was called first, so every
            // forwarding path pairs the two calls.
            setChanged();
            notifyObservers(msg);
        }

        @Override
        public void onRecvMessageReadReceipts(List<V2TIMMessageReceipt> receiptList) {
            super.onRecvMessageReadReceipts(receiptList);
        }

        @Override
        public void onRecvMessageModified(V2TIMMessage msg) {
            super.onRecvMessageModified(msg);
        }

        @Override
        public void onRecvMessageRevoked(String msgID, V2TIMUserFullInfo operateUser, String reason) {
            super.onRecvMessageRevoked(msgID, operateUser, reason);
            setChanged();
            notifyObservers(new RevokeMsgModel(msgID, operateUser, reason));
        }

        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
            super.onRecvC2CReadReceipt(receiptList);
        }
    };

    /**
     * Each construction adds another listener to the message manager, so instances created outside
     * getInstance would forward every event once per instance.
     */
    public AdvancedMessageNotifier() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from both constructing and
     * registering one.
     */
    public static AdvancedMessageNotifier getInstance() {
        if (instance == null) {
            synchronized (AdvancedMessageNotifier.class) {
                if (instance == null) {
                    instance = new AdvancedMessageNotifier();
                }
            }
        }
        return instance;
    }

    public void notifyNewMessage(V2TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }

    public void notifyTipMessage(ChatMessageItem info) {
        setChanged();
        notifyObservers(info);
    }
}
