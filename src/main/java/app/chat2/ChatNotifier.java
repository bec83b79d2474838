/*
 * Turns incoming chat messages into local push notifications while the app is in the background.
 * Each instance registers itself with AdvancedMessageNotifier when constructed. update screens out
 * the foreground case and the user-state check, unwraps the message and hands it to
 * notifyIfEnabled. notifyIfEnabled looks up the conversation asynchronously and calls
 * showNotification only when that conversation receives messages; showNotification applies its own
 * filters and posts through MobPush. cancelNotification clears both the fixed system id 666 and
 * the local notifications held by PushManager.
 */
package app.chat2;

import android.app.NotificationManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushLocalNotification;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.im.model.CustomMessage;
import net.evretro.draw.utils.PermissionHelper;

import app.AppState2;
import app.zenvario.ZenvaRioTracker;
import app.conversation.AdvancedMessageNotifier;
import net.evretro.database.managers.ActivityTracker2;
import app.draft.db.PushManager;
import app.im.GroupHelper;
import app.text.TextCodec;

import chat.message.ChatMessageItem;
import chat.message.MessageFactory;
import chat.message.MessageWrapper;

public class ChatNotifier implements Observer {

    public static final String TAG = ChatNotifier.class.getSimpleName();

    public static int unreadCount = 0;
    public static ChatNotifier instance;

    public ChatNotifier() {
        AdvancedMessageNotifier.getInstance().addObserver(this);
    }

    /**
     * Double-checked lazy creation. The constructor stays public, and every constructed instance
     * adds another observer.
     */
    public static ChatNotifier getInstance() {
        if (instance == null) {
            synchronized (ChatNotifier.class) {
                if (instance == null) {
                    instance = new ChatNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否包含推送标识键
     */
    public static boolean isPushBundle(Bundle bundle) {
        return bundle.containsKey(TextCodec.decryptText(""));
    }

    /**
     * 判断是否包含任一推送附加数据键
     */
    public static boolean hasPushExtras(Bundle bundle) {
        return bundle.containsKey(TextCodec.decryptText("")) ||
                bundle.containsKey(TextCodec.decryptText("")) ||
                bundle.containsKey(TextCodec.decryptText(""));
    }

    public final void showNotification(final V2TIMMessage message) {
        if (!PermissionHelper.areNotificationsEnabled(DrawApplication.getInstance().getApplicationContext())) {
            //系统没有设置开启通知权限，直接返回不触发通知
            return;
        }
        // Messages are skipped when null, while ZenvaRioTracker reports started, when they carry
        // neither a group nor a user id, when sent by the current user, or when MessageFactory
        // turns them into a CustomMessage.
        if (message != null && !ZenvaRioTracker.getInstance().isStarted() && (!TextUtils.isEmpty(message.getGroupID()) || !TextUtils.isEmpty(message.getUserID())) && !message.isSelf() && !(MessageFactory.createItem(message) instanceof CustomMessage)) {
            ChatMessageItem item = MessageFactory.createItem(message);
            String senderName = ChatMessageItem.getSenderName(message);
            SpannableStringBuilder messageBody = item.buildSummary(1.0F, true);

            // Ids come from a shared counter in PushManager and wrap before 100. If the counter
            // was 99, the increment gives 100, so the counter is reset, lastRemovedId becomes 1
            // and this notification takes id 2, leaving the counter at 2.
            int notificationId = ++PushManager.minNotificationId;
            if (notificationId >= 100) {
                notificationId = 1;
                PushManager.minNotificationId = notificationId;
                PushManager.lastRemovedId = notificationId;
                PushManager.minNotificationId = ++notificationId;
            }

            MobPushLocalNotification sender = new MobPushLocalNotification();
            sender.setTitle(senderName);
            sender.setContent(messageBody.toString());
            sender.setTimestamp(System.currentTimeMillis());
            sender.setNotificationId(notificationId);
            HashMap<String, String> hashMap = new HashMap<>();
            // The extras carry a single fixed key and value, so each notification built here holds
            // the same extras.
            hashMap.put(TextCodec.decryptText(""), TextCodec.decryptText(""));
            sender.setExtrasMap(hashMap);
            MobPush.addLocalNotification(sender);
        }

    }

    public final void notifyIfEnabled(final V2TIMMessage message) {
        if (!message.isRead()) {
            String conversationId = null;
            // A conversation id is built only when exactly one of group id and user id is set;
            // otherwise nothing is looked up.
            if (!TextUtils.isEmpty(message.getGroupID()) && TextUtils.isEmpty(message.getUserID())) {
                conversationId = ConversationManager.getInstance().formatGroupId(message.getGroupID());
            } else if (TextUtils.isEmpty(message.getGroupID()) && !TextUtils.isEmpty(message.getUserID())) {
                conversationId = ConversationManager.getInstance().formatC2cId(message.getUserID());
            }

            if (conversationId != null) {
                V2TIMManager.getConversationManager().getConversation(conversationId, new V2TIMValueCallback<V2TIMConversation>() {
                    @Override
                    public void onSuccess(V2TIMConversation conv) {
                        if (conv != null) {
                            // Only conversations whose receive option is V2TIM_RECEIVE_MESSAGE go
                            // on. One-to-one chats pass straight to showNotification, and groups
                            // pass only when their type equals label3. Lookup errors are ignored.
                            if (conv.getRecvOpt() == V2TIMMessage.V2TIM_RECEIVE_MESSAGE) {
                                if (conv.getType() == V2TIMConversation.V2TIM_C2C) {
                                    showNotification(message);
                                } else if (conv.getType() == V2TIMConversation.V2TIM_GROUP) {
                                    if (GroupHelper.GroupLabels.label3.equals(conv.getGroupType())) {
                                        showNotification(message);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
            }
        }
    }

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) DrawApplication.getInstance().getSystemService(TextCodec.decryptText(""));
        notificationManager.cancel(666);

        PushManager.getInstance().removeLocalNotifications();
    }

    @Override
    public void update(Observable o, Object arg) {
        try {
            // Returns early unless checkYouthClosed is true, and whenever the app is in the
            // foreground. Any exception in this path is swallowed, so a failure silently drops
            // that one notification.
            if (!AppState2.currentUser.checkYouthClosed()) {
                return;
            }
            if (ActivityTracker2.isAppInForeground()) return;
            if (o instanceof AdvancedMessageNotifier) {
                if (arg instanceof V2TIMMessage) {
                    notifyIfEnabled((V2TIMMessage) arg);
                } else if (arg instanceof MessageWrapper) {
                    notifyIfEnabled(((MessageWrapper) arg).getMessage());
                }
            }
        } catch (Exception e) {
        }
    }

}
