/*
 * Wraps a V2TIMConversation from the Tencent IM SDK as a conversation-list entry and derives its
 * key, type, pinned and hidden state in the constructor. It computes the entry's update time,
 * unread count, @-mention hint and summary line from the SDK conversation together with a cached
 * last-message item. That item is created lazily by getLastMessageItem through
 * MessageFactory.createItem, or assigned through setLastMessageItem. getUpdateTime and
 * buildSummary read the cached field directly, so they see no last message until one of those two
 * methods has run. Opening the chat passes through a wallet check first, and sending goes through
 * ChatMessageManager.sendMessage2.
 */
package chat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.im.ui.ChatActivity;
import net.evretro.hsj.view.CenteredImageSpan;

import density.DensityUtil;

import app.chat2.ChatMessageManager;
import app.listener2.FailableCallback;
import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.WalletPaymentGuard;

public class ConversationItem2 extends ConversationItem {
    /**
     * Set by the constructor; getSortOrder, getName and sendMessage dereference it without a null
     * check, while other methods guard against null.
     */
    public V2TIMConversation conversation;
    /**
     * Cached item for the conversation's last message; it stays null until getLastMessageItem
     * builds it or setLastMessageItem assigns it.
     */
    public ChatMessageItem lastMessageItem;

    public ConversationItem2(V2TIMConversation conversation) {
        this.conversation = conversation;
        // Stores the SDK conversation type; getTypeIconResId switches on it and render passes it
        // to ChatActivity.start.
        sortOrder = conversation.getType();
        // The key prefers the user ID, then the group ID, then the conversation ID; for example,
        // an empty user ID and group ID "g1" give key "g1".
        if (!TextUtils.isEmpty(conversation.getUserID())) {
            key = conversation.getUserID();
        } else if (!TextUtils.isEmpty(conversation.getGroupID())) {
            key = conversation.getGroupID();
        } else {
            key = conversation.getConversationID();
        }
        // messageId holds the conversation ID, which getSummary returns unchanged.
        messageId = conversation.getConversationID();
        setPinned(conversation.isPinned());
        // Any receive option other than V2TIM_RECEIVE_MESSAGE marks the entry hidden.
        setHidden(conversation.getRecvOpt() != V2TIMMessage.V2TIM_RECEIVE_MESSAGE);
    }

    @Override
    public void render(Context context, boolean animate) {
        // The chat opens only when the wallet check reports success; on error the tap does
        // nothing.
        WalletPaymentGuard paymentGuard = new WalletPaymentGuard(context);
        paymentGuard.checkWalletOrError(new FailableCallback() {
            @Override
            public void onSuccess() {
                ChatActivity.start(context, key, sortOrder);
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public String getSummary() {
        return messageId;
    }

    @Override
    public long getUpdateTime() {
        // With a draft, the later of the draft and last-message timestamps wins, e.g. message at
        // 100 and draft at 150 give 150. Without a draft, the cached item is used first, then the
        // SDK's last message, then 0.
        if (hasDraft()) {
            if (lastMessageItem!=null){
                return lastMessageItem.getMessage().getTimestamp() < conversation.getDraftTimestamp() ? conversation.getDraftTimestamp() : lastMessageItem.getMessage().getTimestamp();
            }
            return conversation.getDraftTimestamp();
        } else {
            if (lastMessageItem!=null&&lastMessageItem.getMessage()!=null){
                return lastMessageItem.getMessage().getTimestamp();
            }
            if (conversation.getLastMessage()!=null) {
                return conversation.getLastMessage().getTimestamp();
            }
            return 0L;

        }
    }

    @Override
    public long getSequence() {
        // Returns the unread count, or 0 when there is no conversation.
        if (conversation==null){
            return 0;
        }
        return conversation.getUnreadCount();
    }

    @Override
    public int getSortOrder() {
        return conversation.getType();
    }

    /**
     * Maps the flag value from getAtFlags to a string resource; a value of 0 yields an empty
     * string.
     */
    public String getAtHint() {
        final int atFlags = getAtFlags();
        String atHint = "";
        switch (atFlags) {
            case 1:
                atHint = ResourceHelper.getString(R.string.hs_some_one_at_me);
                break;
            case 2:
                atHint = ResourceHelper.getString(R.string.hs_some_one_at_chat_all);
                break;
            case 3:
                atHint = ResourceHelper.getString(R.string.hs_some_one_at_me_and_at_chat_all);
                break;
            default:
                break;
        }
        return atHint;
    }

    // 1: mentioned, 2: mentioned all, 3: both
    public final int getAtFlags() {
        // Combines every entry in the @-info list, so one type-1 and one type-2 entry together
        // yield 3. A null or empty list yields 0.
        int atFlags = 0;
        List<V2TIMGroupAtInfo> atInfoList = conversation.getGroupAtInfoList();
        if (atInfoList != null && !atInfoList.isEmpty()) {
            boolean atReceiver = false;
            boolean atAllReceiver = false;
            for (V2TIMGroupAtInfo group : atInfoList) {
                if (group.getAtType() == 1) {
                    atReceiver = true;
                } else if (group.getAtType() == 2) {
                    atAllReceiver = true;
                } else if (group.getAtType() == 3) {
                    atAllReceiver = true;
                    atReceiver = true;
                }
            }
            if (atAllReceiver && atReceiver) {
                atFlags = 3;
            } else if (atAllReceiver) {
                atFlags = 2;
            } else if (atReceiver) {
                atFlags = 1;
            }
        }
        return atFlags;
    }

    public int getTypeIconResId() {
        // Any type other than C2C or group returns 0.
        int icon = 0;
        switch (sortOrder) {
            case V2TIMConversation.V2TIM_C2C:
                icon = 2131231697;
                break;
            case V2TIMConversation.V2TIM_GROUP:
                icon = 2131623981;
                break;
        }
        return icon;
    }

    public V2TIMConversation getConversation() {
        return conversation;
    }

    public ChatMessageItem getLastMessageItem() {
        // Builds the item only while the cache is null; if the SDK has no last message, the method
        // keeps returning null.
        if (lastMessageItem == null && conversation.getLastMessage() != null) {
            lastMessageItem = MessageFactory.createItem(conversation.getLastMessage());
        }
        return lastMessageItem;
    }

    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        if (conversation != null) {
            return conversation.getGroupAtInfoList();
        }
        return null;
    }

    public SpannableStringBuilder buildSummary(int atFlags) {
        // Without a conversation the summary is an empty builder.
        if (conversation == null) {
            return new SpannableStringBuilder();
        }
        // A draft is shown only if it is newer than the last message. With equal timestamps, e.g.
        // both at 200, the message summary wins because the check is >=. The atFlags argument is
        // not applied in this branch.
        if (hasDraft()) {
            ChatMessageItem draft = new RichTextMessage(conversation.getDraftText());
            if (lastMessageItem != null && lastMessageItem.getMessage().getTimestamp() >= conversation.getDraftTimestamp()) {
                return lastMessageItem.buildSummary(0.65F, false);
            }
            SpannableStringBuilder summary = new SpannableStringBuilder();
            summary.append(ResourceHelper.getString(R.string.hs_draft_label));
            summary.append(draft.buildSummary(0.65F, false));
            return summary;
        }
        // No cached item gives an empty summary; this branch does not fall back to the SDK's last
        // message.
        if (lastMessageItem == null) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder summary = lastMessageItem.buildSummary(0.65F, false);
        // Only value 3 (both kinds of mention) adds the icon prefix; values 1 and 2 return the
        // message summary unchanged.
        switch (atFlags) {
            case 3:
                // The icon is decoded once into the static cache and scaled to a 12dp height that
                // keeps its aspect ratio. For example, a 40x20 bitmap with 12dp = 36px gives a
                // width of 1.0*40/20*36 = 72.
                if (atIconBitmap == null) {
                    DrawApplication app = DrawApplication.getInstance();
                    Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.community_at_id_icon);
                    int height = DensityUtil.dpToPx(12);
                    int width = (int) (1.0f * bitmap.getWidth() / bitmap.getHeight() * height);
                    atIconBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                CenteredImageSpan span = new CenteredImageSpan(DrawApplication.getInstance(), atIconBitmap);
                SpannableStringBuilder newSummary = new SpannableStringBuilder();
                // The image span covers exactly the prefix characters so the icon draws over them;
                // the appended space lies outside the span and separates the icon from the text.
                String prefix = TextCodec.decryptText("");
                newSummary.append(prefix);
                newSummary.append(" ");
                newSummary.setSpan(span, 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                newSummary.append(summary);
                summary = newSummary;
                break;
            default:
                break;
        }
        return summary;
    }

    public void clearAtMark() {
        if (conversation != null) {
            // Clears the unread state through ChatMessageManager, passing both IDs and no
            // callback.
            ChatMessageManager.getInstance().clearConversationUnread(conversation.getUserID(), conversation.getGroupID(), null);
        }
    }

    public boolean hasDraft() {
        return conversation != null && !TextUtils.isEmpty(conversation.getDraftText());
    }

    public void sendMessage(V2TIMMessage message, V2TIMSendCallback<V2TIMMessage> callback) {
        String userId = "";
        String groupId = "";
        // Groups send with the group ID and an empty user ID; every other type sends with the user
        // ID and an empty group ID.
        boolean isGroup = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        if (isGroup) {
            groupId = conversation.getGroupID();
            conversation.getGroupType();
        } else {
            userId = conversation.getUserID();
        }
        // The caller's callback may be null; success and error are forwarded only when it is
        // present, and progress is dropped.
        ChatMessageManager.getInstance().sendMessage2(message, isGroup, userId, groupId, false, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onProgress(int i) {
            }
        });
    }

    public void setLastMessageItem(ChatMessageItem lastMessageItem) {
        this.lastMessageItem = lastMessageItem;
    }

    public String getName() {
        return conversation.getShowName();
    }

    /**
     * Static cache shared by all instances and filled on first use in buildSummary.
     */
    public static Bitmap atIconBitmap;
}
