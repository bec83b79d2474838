/*
 * Shows a quoted file message as its summary string in the shared text-bubble layout, keeping that
 * layout's default text color.
 */
package net.evretro.hsj.im.reply;

import android.content.Context;
import android.widget.TextView;

import net.evretro.hsj.R;
import chat.message.ChatMessageItem;

public class FileReplyQuoteView extends TUIReplyQuoteView {

    protected TextView textView;

    public FileReplyQuoteView(Context context) {
        super(context);
        textView = (TextView) findViewById(R.id.reply_text_tv);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.reply_quote_message_bubble_text_content;
    }

    @Override
    public void onDrawReplyQuote(ChatMessageItem msg) {
        // The summary is built by the message item itself; this view only places the returned
        // string in reply_text_tv.
        textView.setText(msg.buildSummary(0.65f, false));
    }

    @Override
    public void setSelf(boolean isSelf) {
        // do nothing，使用默认的颜色
    }
}
