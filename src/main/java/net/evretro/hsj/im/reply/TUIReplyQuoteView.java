/*
 * Base for the views that draw the quoted part of a reply: each subclass names its layout and
 * fills it from a ChatMessageItem in onDrawReplyQuote.
 */
package net.evretro.hsj.im.reply;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import chat.message.ChatMessageItem;

public abstract class TUIReplyQuoteView extends FrameLayout {
    protected boolean isSelf;

    public TUIReplyQuoteView(Context context) {
        super(context);
        // Called from this constructor before subclass field initializers run, so implementations
        // must not depend on their own fields; a result of 0 skips inflation.
        int layoutId = getLayoutResourceId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
    }

    public abstract int getLayoutResourceId();

    public abstract void onDrawReplyQuote(ChatMessageItem message);

    public void setSelf(boolean self) {
        isSelf = self;
    }
}
