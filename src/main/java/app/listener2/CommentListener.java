/*
 * Listener for a comment submission flow: submitting, added, failure, cancel and dismiss events.
 */
package app.listener2;

import net.evretro.hsj.model.result.AddCommentResult;

//评论回调
public interface CommentListener {
    void onDismiss();
    void onCancelled();
    void onCommentAdded(int commentType, AddCommentResult comment, String extra);
    void onFail(String error);
    void onSubmitting();
}
