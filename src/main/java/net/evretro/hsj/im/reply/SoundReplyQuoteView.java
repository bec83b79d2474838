package net.evretro.hsj.im.reply;

import android.content.Context;
import android.widget.TextView;

import net.evretro.hsj.R;
import chat.message.ChatMessageItem;

/**
 * Shows a quoted voice message as its summary text, using the same layout as a text quote.
 */
public class SoundReplyQuoteView extends TUIReplyQuoteView {

    protected TextView textView;

    public SoundReplyQuoteView(Context context) {
        super(context);
        textView = (TextView) findViewById(R.id.reply_text_tv);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.reply_quote_message_bubble_text_content;
    }

    @Override
    public void onDrawReplyQuote(ChatMessageItem msg) {
        textView.setText(msg.buildSummary(0.65f, false));
    }
}
