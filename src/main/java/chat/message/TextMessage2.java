/*
 * Plain text item for the paint chat list: it keeps the raw string, and the wrapped message is
 * created from it with a single space in place of null or empty input. Only bindExtra renders
 * anything; it shows the text in the name color and hides the badge, action view and divider.
 */
package chat.message;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMManager;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.paint.adapter.PaintChatAdapter;

public class TextMessage2 extends ChatMessageItem {
    public String text;

    @Override
    public SpannableStringBuilder buildSummary(float centerTextSize, boolean textView) {
        return null;
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener statusClicker) {

    }


    @Override
    public void bindExtra(PaintChatAdapter.PaintChatViewHolder holder, Context context, View.OnClickListener statusClicker, int pos, String thumb) {
        // Shows the raw text field, not the message text, so empty input displays as empty.
        holder.nameText.setText(text);
        holder.nameText.setTextColor(ThemeUtils.resolveThemeAttr(context, R.attr.nameTextColor).data);
        holder.badge.setVisibility(View.GONE);
        bindPaintStatus(holder, statusClicker);
        holder.actionView.setVisibility(View.GONE);
        // Clearing the listener stops a recycled holder from keeping an earlier click action.
        holder.actionView.setOnClickListener(null);
        holder.divider.setVisibility(View.GONE);
    }

    public TextMessage2(String str) {
        text = str;
        message = V2TIMManager.getMessageManager().createTextMessage(TextUtils.isEmpty(str) ? " " : str);
    }
}
