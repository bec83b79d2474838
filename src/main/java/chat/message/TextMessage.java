/*
 * Outgoing text message that renders only in the paint chat list. The constructor builds an IM
 * text message, and bindExtra fills a PaintChatViewHolder row with a shortened preview and the
 * send status.
 */
package chat.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMManager;

import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.paint.adapter.PaintChatAdapter;

import app.text.TextCodec;

/**
 * 文本消息
 */
public class TextMessage extends ChatMessageItem  {
    public String text;

    public TextMessage(String text) {
        this.text = text;
        // The IM message gets a single space when text is empty or null, while the text field
        // keeps the original value.
        this.message = V2TIMManager.getMessageManager().createTextMessage(TextUtils.isEmpty(text)? " " : text);
    }


    @Override
    public SpannableStringBuilder buildSummary(float maxWidth, boolean allowEmoji) {
        // No summary is given; callers receive null.
        return null;
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener rightClickListener) {

    }

    @Override
    public void bindExtra(PaintChatAdapter.PaintChatViewHolder holder, android.content.Context context, View.OnClickListener rightClickListener,int position,String line_id) {
        holder.nameText.setText("");
        // text must be non-null here. Previews are capped at 11 characters plus a TextCodec
        // suffix, so a 15-character text shows its first 11 characters and then the suffix.
        if (text.length() > 11) {
            String str = text.substring(0, 11);
            holder.textView.setText(str + TextCodec.decryptText(""));
        } else {
            holder.textView.setText(text);
        }
        holder.hiddenView.setVisibility(View.VISIBLE);
        holder.badge.setVisibility(View.GONE);

        // Status is bound before the action view is hidden and its listener cleared, so a reused
        // row keeps no stale click handler.
        bindPaintStatus(holder,rightClickListener);
        holder.actionView.setVisibility(View.GONE);
        holder.actionView.setOnClickListener(null);
        holder.divider.setVisibility(View.GONE);
    }

}
