/*
 * Shows a quoted text message as its summary string in the shared text-bubble layout, in the same
 * way as the file variant.
 */
package net.evretro.hsj.im.reply;

import android.content.Context;
import android.widget.TextView;

import net.evretro.hsj.R;
import chat.message.ChatMessageItem;

public class TextReplyQuoteView extends TUIReplyQuoteView {

    protected TextView textView;

    public TextReplyQuoteView(Context context) {
        super(context);
        textView = (TextView) findViewById(R.id.reply_text_tv);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.reply_quote_message_bubble_text_content;
    }

    @Override
    public void onDrawReplyQuote(ChatMessageItem msg) {
        // The message item builds the summary, and this view only sets the string on
        // reply_text_tv.
        textView.setText(msg.buildSummary(0.65f, false));
    }

    /**
     * Ignoring the flag leaves isSelf at false, so the text keeps the layout's default color
     * whoever sent the message.
     */
    @Override
    public void setSelf(boolean isSelf) {
        // do nothing
    }
}
