/*
 * Shows a chat message as a fixed text bubble in place of its real content. The what field picks
 * between two text variants, both for the summary and for the bubble. bindView clears the holder
 * and returns early when the shared revoked-state handling applies. Otherwise it inflates a text
 * view, pads it and adds it to the holder's container, then binds the status area.
 */
package chat.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMMessage;

import net.evretro.hsj.im.adapter.ChatAdapter;

import app.text.TextCodec;

import app.util3.DisplayUtils;

public class PlaceholderMessageItem extends ChatMessageItem {

    /**
     * Variant selector read by buildSummary and bindView: 1 takes the first branch and any other
     * value takes the second. The one-argument constructor leaves it at 0.
     */
    public int what = 0;

    public PlaceholderMessageItem(V2TIMMessage v2TIMMessage) {
        this(v2TIMMessage, 0);
    }

    public PlaceholderMessageItem(V2TIMMessage message, int what) {
        this.what = what;
        this.message = message;
    }

    @Override
    public SpannableStringBuilder buildSummary(float scale, boolean isForward) {
        if(what == 1){
            return new SpannableStringBuilder(TextCodec.decryptText(""));
        }else{
            return new SpannableStringBuilder(TextCodec.decryptText(""));
        }
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener onLongClickListener) {
        // Runs before the revoked check, so it takes effect even when the method returns early.
        clearHolder(holder);

        if (applyRevokedState(holder)) {
            return;
        }

        TextView messageView = (TextView) LayoutInflater.from(context).inflate(2131493608, null);
        if(what == 1){
            messageView.setText(TextCodec.decryptText(""));
        }else{
            messageView.setText(TextCodec.decryptText(""));
        }
        // 设置padding值
        int padding = DisplayUtils.dpToPx(13);
        messageView.setPadding(padding, padding, padding, padding);

        bindContainer(holder).setBackgroundResource(2131230900);
        bindContainer(holder).addView(messageView);

        bindStatus(holder, onLongClickListener);
    }
}
