/*
 * Shows a plain text chat message in the painting chat list. buildContentText returns the
 * message's text element as an unstyled builder, and bindPaintView shows that text with a theme
 * color and hides the surrounding views.
 */
package net.evretro.hsj.im.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.paint.adapter.PaintChatAdapter;
import net.evretro.hsj.theme.ThemeHelper;

public class TextMessage extends ChatMessageItem {

    public TextMessage(V2TIMMessage message) {
        this.message = message;
    }

    @Override
    public SpannableStringBuilder buildContentText(float fontSize, boolean isTop) {
        // A missing text element and a null text both give an empty builder; fontSize and isTop
        // are not read.
        V2TIMTextElem e = message.getTextElem();

        if (e != null) {
            String decryptedText = message.getTextElem().getText();
            if (decryptedText != null) {
                return new SpannableStringBuilder(decryptedText);
            }
        } else {
            return new SpannableStringBuilder("");
        }
        return new SpannableStringBuilder("");
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener listener) {


    }

    @Override
    public void bindPaintView(PaintChatAdapter.PaintChatViewHolder holder, Context context, View.OnClickListener listener,int position, String selectId) {
        SpannableStringBuilder spannableStringBuilder = buildContentText(0, false);
        holder.titleView.setText(spannableStringBuilder);
        // The color is resolved from a theme attribute in the given context, so it follows
        // whichever theme is active.
        int textColor = net.evretro.hsj.theme.ThemeUtils.resolveThemeAttr(context, unmaskTextInt(943933361)).data;
        holder.titleView.setTextColor(textColor);
        holder.contentView.setVisibility(View.GONE);
        updatePaintSendStatus(holder, listener);
        // INVISIBLE keeps the side views' space in the layout, and the right view's listener is
        // cleared so a handler from an earlier binding of this holder can't fire.
        holder.rightView.setVisibility(View.INVISIBLE);
        holder.rightView.setOnClickListener(null);
        holder.leftView.setVisibility(View.INVISIBLE);
    }

    private static int unmaskTextInt(int value) {
        int[] resultBytes = new int[4];
        resultBytes[3] = (value >> 24) & 0xFF;
        resultBytes[2] = (value >> 16) & 0xFF;
        resultBytes[1] = (value >> 8) & 0xFF;
        resultBytes[0] = value & 0xFF;
        for (int index = 0; index < resultBytes.length; ++index) {
            // Each byte is XORed with the constant's low byte 0x47, since the rest is discarded by
            // the 0xFF masks.
            resultBytes[index] ^= 0x6CFE7A47;
        }
        return (resultBytes[0] & 0xFF)
                | ((resultBytes[1] & 0xFF) << 8)
                | ((resultBytes[2] & 0xFF) << 16)
                | ((resultBytes[3] & 0xFF) << 24);
    }
}
