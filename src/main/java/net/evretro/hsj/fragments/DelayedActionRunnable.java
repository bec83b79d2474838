/*
 * Delayed step of a reply click: copies the reply's comment into the owning detail fragment, then
 * opens that fragment's comment dialog.
 */
package net.evretro.hsj.fragments;

public class DelayedActionRunnable implements Runnable {
    public final DialogDismissClickListener listener;

    public DelayedActionRunnable(DialogDismissClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WorkDetailFragment.setReplyComment(listener.fragment, listener.reply.comment);
        WorkDetailFragment.callShowCommentDialog(listener.fragment);
    }
}
