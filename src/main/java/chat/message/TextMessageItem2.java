/*
 * Presents a plain text message as a ChatMessageItem. buildSummary returns the message's raw text
 * as an unstyled builder, and bindExtra shows that text in a paint-chat row in the theme's accent
 * color. bindExtra also hides the row's badge, action view and divider.
 */
package chat.message;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.paint.adapter.PaintChatAdapter;

public class TextMessageItem2 extends ChatMessageItem {
    public TextMessageItem2(V2TIMMessage message) {
        this.message = message;
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener clickListener) {

    }

    @Override
    public SpannableStringBuilder buildSummary(float dpiRate, boolean selected) {
        // A missing text element or null text yields an empty builder, and the result carries no
        // spans.
        V2TIMTextElem textElem = message.getTextElem();
        if (textElem != null) {
            String text = "";
            V2TIMTextElem elem = message.getTextElem();
            if (elem.getText() != null) {
                text = elem.getText();
            }
            return new SpannableStringBuilder(text);
        }
        return new SpannableStringBuilder("");
    }

    @Override
    public void bindExtra(PaintChatAdapter.PaintChatViewHolder holder, Context context, View.OnClickListener clickListener, int position, String collectId) {
        // Rate 0 is passed, and the builder comes from buildSummary, so it holds only the plain
        // text.
        SpannableStringBuilder summary = buildSummary(0, false);
        holder.nameText.setText(summary);
        holder.nameText.setTextColor(ThemeUtils.getAccentColor(context));
        // The badge is GONE and frees its space, while the action view and divider below are
        // INVISIBLE and keep theirs.
        holder.badge.setVisibility(View.GONE);
        bindPaintStatus(holder, clickListener);
        holder.actionView.setVisibility(View.INVISIBLE);
        // Clearing the listener stops a recycled holder from keeping the previous row's click
        // handler.
        holder.actionView.setOnClickListener(null);
        holder.divider.setVisibility(View.INVISIBLE);
    }
}
