/*
 * Result callback for the first picture upload started by uploadCommentPicToOss. A finished upload
 * posts the comment with the returned url. onRetry uploads the same local file again to the given
 * key through OssUploadCallback. A failure shows the message, closes the dialog and clears
 * sending.
 */
package net.evretro.hsj.comment;

import net.evretro.draw.utils.ToastHelper;

import app.OssUploader;

class UploadCallback implements OssUploader.ResultCallback {
    final CommentChatInput chatInput;
    private final OssUploader uploader;
    final String commentText;

    UploadCallback(CommentChatInput chatInput, OssUploader uploader, String commentText) {
        this.chatInput = chatInput;
        this.uploader = uploader;
        this.commentText = commentText;
    }

    @Override
    public void onRetry(String key, int udir) {
        //上传到指定路径
        uploader.putObject(chatInput.localCommentPicPath, key, udir,
                56, new OssUploadCallback(this, key));
    }

    @Override
    public void onUploaded(String url, String token) {
        //提交评论
        chatInput.addComment(commentText, url, chatInput.localCommentPicPath);
    }

    @Override
    public void onFailure(String msg) {
        ToastHelper.show(msg);
        chatInput.progressDialogDismiss();
        chatInput.sending = false;
    }
}
