/*
 * Provides the shared base for chat list entries that each wrap one IM SDK V2TIMMessage and bind
 * it into a ChatAdapter.ViewHolder or a PaintChatAdapter.PaintChatViewHolder. The subclasses'
 * bindView calls clearHolder, then applyRevokedState, then inflates its own view into the
 * RelativeLayout returned by bindContainer, and finishes with bindStatus. bindContainer also fills
 * the label row, the time row and the sender name line. A message counts as revoked when its
 * status is 6 or its ID is in the static ChatActivity.revokedMsgIds set, and getRevokeText turns
 * that into a sentence that depends on who sent the message and who revoked it. The badge bitmap
 * and commonText are static and shared by every item.
 */
package chat.message;

import net.evretro.draw.utils.AliasCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.im.ui.ChatActivity;
import net.evretro.hsj.model.ReplyPreviewBean;
import net.evretro.hsj.paint.adapter.PaintChatAdapter;

import app.chat2.TimeFormatter;
import app.AppState2;
import density.DensityUtil;
import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

public abstract class ChatMessageItem {
    /**
     * Some getters check for a null message and return fallbacks, but the binding and revoke
     * methods dereference it directly, so it must be set before any bind call.
     */
    public V2TIMMessage message;
    /**
     * Shown in timeText by bindLabel; null or an empty string hides that row.
     */
    public String label;
    /**
     * Set by updateShowTime; bindContainer uses it to show or hide the textContent time row.
     */
    public boolean showTime;
    /**
     * When true, bindStatus and bindPaintStatus show the in-progress view whatever the message
     * status is.
     */
    public boolean sending;
    /**
     * Read when the click happens rather than when the view is bound, so a listener set after
     * binding still takes effect; null means clicks are ignored.
     */
    public View.OnClickListener clickListener;
    public final String defaultPrefix = TextCodec.decryptText("");
    /**
     * Used by getRevokeText as the revoker when the message carries no revoker info of its own.
     */
    public V2TIMUserFullInfo userInfo;
    public static String commonText = TextCodec.decryptText("");
    /**
     * Filled on the first getBadgeBitmap call and reused by all items while it stays non-null.
     */
    public static Bitmap badgeBitmap = null;

    /**
     * A non-empty nick name wins over the sender ID. Only when the message has no user ID is the
     * name card used, and only if the name is still empty; then a decoded prefix is put in front.
     * Example: empty nick name, empty sender, empty user ID and name card "Bo" gives the prefix
     * plus "Bo".
     */
    public static String getSenderName(@NonNull V2TIMMessage msg) {
        String senderName = null;
        if (TextUtils.isEmpty(msg.getNickName())) {
            senderName = msg.getSender();
        } else {
            senderName = msg.getNickName();
        }
        if (TextUtils.isEmpty(msg.getUserID())) {
            if (TextUtils.isEmpty(senderName) && !TextUtils.isEmpty(msg.getNameCard())) {
                senderName = msg.getNameCard();
            }
            senderName = TextCodec.decryptText("") + senderName;
        }
        return senderName;
    }

    /**
     * Makes the same nick-name-or-sender choice as getSenderName, but with no name card and no
     * prefix; bindContainer uses it as the fallback for the group name line.
     */
    public static String getDisplayName(@NonNull V2TIMMessage msg) {
        if (TextUtils.isEmpty(msg.getNickName())) {
            return msg.getSender();
        }
        return msg.getNickName();
    }

    public static Bitmap getBadgeBitmap() {
        if (badgeBitmap == null) {
            badgeBitmap = BitmapFactory.decodeResource(DrawApplication.getInstance().getResources(), R.mipmap.fans_user_level);
            // The decoded resource is replaced by an 11dp square copy, so every caller receives
            // the scaled bitmap.
            badgeBitmap = Bitmap.createScaledBitmap(badgeBitmap, DensityUtil.dpToPx(11), DensityUtil.dpToPx(11), true);
        }
        return badgeBitmap;
    }

    /**
     * Null-safe accessor: returns null when there is no message.
     */
    public static V2TIMCustomElem getCustomElem(V2TIMMessage msg) {
        return msg == null ? null : msg.getCustomElem();
    }

    public static V2TIMFileElem getFileElem(V2TIMMessage msg) {
        return msg == null ? null : msg.getFileElem();
    }

    public String getMsgId() {
        // Returns an empty string when no message is attached.
        return message != null ? message.getMsgID() : "";
    }
    /**
     * Returns true after replacing the row with revoke text, and callers must then stop binding.
     * It runs after clearHolder, whose bindContainer call put the time into textContent; this
     * method overwrites that text and forces the row visible.
     */
    public boolean applyRevokedState(ChatAdapter.ViewHolder holder) {
        if (message.getStatus() != 6 && !ChatActivity.revokedMsgIds.contains(message.getMsgID())) {
            return false;
        } else {
            holder.leftContainer.setVisibility(View.GONE);
            holder.rightContainer.setVisibility(View.GONE);
            holder.textContent.setVisibility(View.VISIBLE);
            holder.textContent.setText(getRevokeText());
            return true;
        }
    }
    /**
     * Recycled holders keep the previous item's children and click listener, so both are cleared
     * here. Each bindContainer call re-runs the label and time binding and returns the same layout
     * for this item.
     */
    public void clearHolder(ChatAdapter.ViewHolder holder) {
        holder.riskWarn.setVisibility(View.GONE);
        holder.bubbleLayout.setVisibility(View.GONE);
        bindContainer(holder).removeAllViews();
        bindContainer(holder).setOnClickListener(null);
    }
    /**
     * Picks one of three layouts: bubbleLayout for card messages, selfLayout for the user's own
     * messages, and normalLayout for everyone else. Both avatars are reset to invisible with no
     * listener, so a subclass that wants one must show it.
     */
    public RelativeLayout bindContainer(ChatAdapter.ViewHolder holder) {
        bindLabel(holder);
        // The time text is always written, but the row is visible only when showTime is set.
        holder.textContent.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.textContent.setText(TimeFormatter.formatMessageTime(message.getTimestamp()));

        holder.leftIcon.setVisibility(View.INVISIBLE);
        holder.rightIcon.setVisibility(View.INVISIBLE);
        holder.leftIcon.setOnClickListener(null);
        holder.rightIcon.setOnClickListener(null);

        if (isCardMessage()) {
            holder.leftContainer.setVisibility(View.GONE);
            holder.rightContainer.setVisibility(View.GONE);
            holder.bubbleLayout.setVisibility(View.VISIBLE);
            return holder.bubbleLayout;
        }
        holder.bubbleLayout.setVisibility(View.GONE);
        // The card path above does not touch riskWarn here; clearHolder has already hidden it.
        holder.riskWarn.setVisibility(View.GONE);

        if (message.isSelf()) {
            holder.leftContainer.setVisibility(View.GONE);
            holder.rightContainer.setVisibility(View.VISIBLE);
            return holder.selfLayout;
        }

        holder.leftContainer.setVisibility(View.VISIBLE);
        holder.rightContainer.setVisibility(View.GONE);
        // A sender name is shown only in group chats, using the AliasCache alias for the sender ID
        // and falling back to getDisplayName.
        if (!TextUtils.isEmpty(message.getGroupID())) {
            holder.nameText.setVisibility(View.VISIBLE);
            String displayName = getDisplayName(message);
            holder.nameText.setText(AliasCache.getInstance().getAliasOrDefault(message.getSender(), displayName));
        } else {
            holder.nameText.setVisibility(View.GONE);
        }
        return holder.normalLayout;
    }
    public ImageView getAvatarView(ChatAdapter.ViewHolder holder) {
        // Matches bindContainer: own messages sit on the right, so the right icon is used.
        return message.isSelf() ? holder.rightIcon : holder.leftIcon;
    }

    public String getGroupId() {
        // Returns an empty string when there is no message or no group ID.
        return message != null && message.getGroupID() != null ? message.getGroupID() : "";
    }

    /**
     * Walks the linked element list through getNextElem and appends each element in order, head
     * first. It adds to the list without clearing it, and does nothing if either argument is null.
     */
    public void collectElems(V2TIMElem head, List<V2TIMElem> result) {
        if (head != null && result != null) {
            V2TIMElem cursor = head;
            while (cursor != null) {
                result.add(cursor);
                cursor = cursor.getNextElem();
            }
        }
    }

     public V2TIMMessage getMessage() {
        return message;
    }

    public long getTimestamp() {
        return message != null ? message.getTimestamp() : 0L;
    }

    public long getSeq() {
        // Returns -1 when no message is attached.
        return message != null ? message.getSeq() : -1L;
    }
    public String getNickName2() {
        return message.getNickName() == null ? "" : message.getNickName();
    }
    public int getElemType() {
        // Returns 0 when no message is attached.
        return message != null ? message.getElemType() : 0;
    }
    // Returns null unless the message is revoked or being revoked.
    public String getRevokeText() {
        if(!(message.getStatus() == 6 || ChatActivity.revokedMsgIds.contains(message.getMsgID()))) return null;
        StringBuilder builder = new StringBuilder();
        // The SDK's revoker info is preferred; userInfo is used only when the message has none.
        V2TIMUserInfo revoker = message.getRevokerInfo();
        if (revoker == null) {
            revoker = userInfo;
        }

        if (revoker != null) {
            String revokerUserId = revoker.getUserID();
            // For the user's own message, the text is the "you" string if the user revoked it, or
            // else the object string, the revoker's nick name between decoded delimiters when it
            // is known, and the recall-others string.
            if (message.isSelf()) {
                if (message.getSender().equals(revokerUserId)) {
                    builder.append(ResourceHelper.getString(R.string.chat_revoke_you));
                    builder.append(ResourceHelper.getString(R.string.chat_revoked_message));
                } else {
                    builder.append(ResourceHelper.getString(R.string.chat_revoked_object));
                    if (!TextUtils.isEmpty(revoker.getNickName())) {
                        builder.append(TextCodec.decryptText(""));
                        builder.append(revoker.getNickName());
                        builder.append(TextCodec.decryptText(""));
                    }
                    builder.append(ResourceHelper.getString(R.string.chat_recall_others));
                }
            } else {
                // For someone else's message, the sender's own revoke gives their nick name
                // between delimiters plus the revoked string. A revoke by the current user gives
                // the "you" string with the sender's name. Anyone else gives the object string,
                // the revoker's name and recall_others2.
                if (message.getSender().equals(revokerUserId)) {
                    builder.append(TextCodec.decryptText(""));
                    builder.append(message.getNickName());
                    builder.append(TextCodec.decryptText(""));
                    builder.append(ResourceHelper.getString(R.string.chat_revoked_message));
                } else {
                    // Compares the logged-in user's numeric ID, as a string, with the revoker's
                    // user ID.
                    if (String.valueOf(AppState2.currentUser.getId()).equals(revokerUserId)) {
                        builder.append(ResourceHelper.getString(R.string.chat_revoke_you));
                        builder.append(TextCodec.decryptText(""));
                        builder.append(message.getNickName());
                        builder.append(TextCodec.decryptText(""));
                    } else {
                        builder.append(ResourceHelper.getString(R.string.chat_revoked_object));
                        if (!TextUtils.isEmpty(revoker.getNickName())) {
                            builder.append(TextCodec.decryptText(""));
                            builder.append(revoker.getNickName());
                            builder.append(TextCodec.decryptText(""));
                        }
                        builder.append(ResourceHelper.getString(R.string.chat_recall_others2));
                    }
                }
            }
        }
        // Reached when no revoker is known. It builds "you", the sender's nick name or the
        // unknown-object string, followed by the revoked-message string.
        if (TextUtils.isEmpty(builder.toString())) {
            if (message.isSelf()) {
                builder.append(ResourceHelper.getString(R.string.chat_revoke_you));
            } else if (!TextUtils.isEmpty(message.getNickName())) {
                builder.append(message.getNickName());
            } else {
                builder.append(ResourceHelper.getString(R.string.chat_unknown_object));
            }
            builder.append(ResourceHelper.getString(R.string.chat_revoked_message));
        }
        return builder.toString();
    }


    public String getSender() {
        return message.getSender() == null ? "" : message.getSender();
    }
    public int getStatus() {
        // Returns SEND_SUCC when no message is attached, so a missing message is treated as sent.
        return message != null ? message.getStatus() : V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    }

    public boolean isSendFailed() {
        return message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
    }

    public boolean isSelfMessage() {
        return message.isSelf();
    }


    public void deleteMessage() {
        // Removes the message only from the SDK's local storage, and does so asynchronously.
        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(message, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }
    public void setLabel(String messageTime) {
        // Despite the parameter name, the value is stored as the label that bindLabel shows.
        this.label = messageTime;
    }

    public void setUserInfo(V2TIMUserFullInfo userInfo) {
        this.userInfo = userInfo;
    }

    // The time is shown when more than 300 seconds passed since the previous message.
    public void updateShowTime(V2TIMMessage previousMessage) {
        // Example: a previous message at 1000 and this one at 1301 differ by 301, so the time is
        // shown; at 1300 it is not. A null previous message, as for the first item, always shows
        // it.
        showTime = previousMessage == null || (message.getTimestamp() - previousMessage.getTimestamp()) > 300;
    }
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
    public final void bindLabel(ChatAdapter.ViewHolder holder) {
        if (label == null || label.equals("")) {
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(label);
        }
    }
    /**
     * The sending flag takes priority over the status. On failure the status icon becomes a retry
     * button wired to retryListener and the left container is hidden. Other statuses leave the
     * views as the recycled holder had them.
     */
    public void bindStatus(ChatAdapter.ViewHolder holder, View.OnClickListener retryListener) {
        if (sending) {
            holder.statusIcon.setVisibility(View.INVISIBLE);
            holder.statusIcon.setOnClickListener(null);
            holder.sendProgress.setVisibility(View.VISIBLE);
            return;
        }
        switch (message.getStatus()) {
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC:
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.statusIcon.setOnClickListener(null);
                holder.sendProgress.setVisibility(View.INVISIBLE);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL:
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setOnClickListener(retryListener);
                holder.sendProgress.setVisibility(View.INVISIBLE);
                holder.leftContainer.setVisibility(View.GONE);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_SENDING:
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.statusIcon.setOnClickListener(null);
                holder.sendProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    /**
     * Mirrors bindStatus for the paint chat holder: actionView acts as the retry button and
     * divider plays the part of the progress view.
     */
    public void bindPaintStatus(PaintChatAdapter.PaintChatViewHolder holder, View.OnClickListener retryListener) {
        if (sending) {
            holder.actionView.setVisibility(View.INVISIBLE);
            holder.actionView.setOnClickListener(null);
            holder.divider.setVisibility(View.VISIBLE);
            return;
        }
        switch (message.getStatus()) {
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC:
                holder.actionView.setVisibility(View.INVISIBLE);
                holder.actionView.setOnClickListener(null);
                holder.divider.setVisibility(View.INVISIBLE);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL:
                holder.actionView.setVisibility(View.VISIBLE);
                holder.actionView.setOnClickListener(retryListener);
                holder.divider.setVisibility(View.INVISIBLE);
                break;
            case V2TIMMessage.V2TIM_MSG_STATUS_SENDING:
                holder.actionView.setVisibility(View.INVISIBLE);
                holder.actionView.setOnClickListener(null);
                holder.divider.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Subclasses draw the whole row here, normally through clearHolder, applyRevokedState,
     * bindContainer and bindStatus in that order.
     */
    public abstract void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener retryListener);
    /**
     * Hook for the paint chat list that receives a progress value and label text; the base version
     * does nothing.
     */
    public void bindExtra(PaintChatAdapter.PaintChatViewHolder holder, Context context, View.OnClickListener retryListener,
                          int progress, String labelText) {
    }
    public String getSubtitle() {
        return "";
    }

    public ReplyPreviewBean getReplyPreview() {
        return null;
    }
    /**
     * Returning true sends bindContainer down the bubbleLayout path, with both side containers
     * hidden.
     */
    public boolean isCardMessage() {
        return false;
    }


    /**
     * The subclasses shown return the revoke text when there is one, and otherwise a fixed string
     * that does not depend on size or compact.
     */
    public abstract SpannableStringBuilder buildSummary(float size, boolean compact);

    /**
     * Hook that receives a replacement message; the base version does nothing.
     */
    public void onBindMessage(V2TIMMessage replaceMessage) {

    }
}
