/*
 * Chooses replyText for comment notifications by messageType: 2, 3, 14 or 15, 18 or 19, and a
 * fixed fallback for any other type. highlight is reset to false on every bind and set to true
 * only for type 2 without a comment, so the value does not carry over between rows. The subtitle
 * is configured before super.onBindViewHolder runs last.
 */
package net.evretro.hsj.adapters.messageitem;

import android.text.TextUtils;
import android.view.View;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.CommentBase;
import net.evretro.hsj.model.HHMessage;
import net.evretro.hsj.model.ProductCommentMessage;
import net.evretro.hsj.model.result.work.Work;

public class CommentAdapter extends BaseAdapter {

    // 还原混淆后的资源 ID
    private static int decodeResourceId(int value){
        // Splits value into bytes, XORs each with the constant's low byte, and repacks them in the
        // same order.
        int[] parts = new int[4];
        parts[3] = value >> 24 & 0xff;
        parts[2] = value >> 16 & 0xff;
        parts[1] = value >> 8 & 0xff;
        parts[0] = value & 0xff;
        for(int index = 0; index < parts.length; index++){
            parts[index] ^= 0xa93e0758;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int index) {
        HHMessage message = messageResult.getMessage().get(index);
        Work work = message.getWork();
        CommentBase comment = message.getComment();
        String workContent = null;

        // workContent stays null when there is no work text, and TextUtils.isEmpty later treats
        // null and empty the same way.
        if(work != null && work.getContent() != null){
            workContent = work.getContent();
        }

        // 根据消息类型确定显示内容
        highlight = false;

        // Type 2 without a comment wraps the work text between two fixed strings, or uses fixed
        // text when there is none, and turns on highlight. Type 2 with a comment uses the comment
        // content, or fixed text when it is empty.
        if(message.getMessageType() == 2) {

            if(comment == null) {
                if(!TextUtils.isEmpty(workContent)) {
                    replyText = StringDecrypter.decrypt("")
                            + workContent
                            + StringDecrypter.decrypt("");
                }else{
                    replyText = StringDecrypter.decrypt("");
                }
                highlight = true;
            }else{
                if(!TextUtils.isEmpty(comment.getContent())){
                    replyText = comment.getContent();
                }else{
                    replyText = StringDecrypter.decrypt("");
                }
            }
        }else if(message.getMessageType() == 3) {

            // Type 3 has no work fallback: a missing comment or empty content gives fixed text.
            if(comment == null) {
                replyText = StringDecrypter.decrypt("");
            }else{
                if(TextUtils.isEmpty(comment.getContent())) {
                    replyText = StringDecrypter.decrypt("");
                }else{
                    replyText = comment.getContent();
                }
            }
        }else if(message.getMessageType() == 14 || message.getMessageType() == 15) {

            if(comment == null){
                String courseName = "";

                // Type 14 always starts with a fixed prefix and appends the course name between
                // fixed strings only when it is non-empty. Type 15 uses fixed text alone.
                if(message.getMessageType() == 14) {

                    if(message.getCourse() != null && !TextUtils.isEmpty(message.getCourse().getName())){
                        courseName = StringDecrypter.decrypt("") + message.getCourse().getName() + StringDecrypter.decrypt("");
                    }

                    replyText = StringDecrypter.decrypt("")
                            + courseName;
                }else{
                    replyText = StringDecrypter.decrypt("");
                }
            }else{
                if(TextUtils.isEmpty(comment.getContent())){
                    replyText = StringDecrypter.decrypt("");
                }else{
                    replyText = comment.getContent();
                }
            }
        }else if(message.getMessageType() == 18 || message.getMessageType() == 19) {
            ProductCommentMessage productComment = message.getProductComment();

            if(productComment == null) {
                replyText = StringDecrypter.decrypt("");
            }else{
                // Status 2 overrides both product types. Otherwise type 18 shows the comment
                // content and type 19 shows the reply content, each passed through as-is, even if
                // null.
                if(productComment.getStatus() == 2) {
                    replyText = StringDecrypter.decrypt("");
                }else{
                    if(message.getMessageType() == 18) {

                        replyText = productComment.getContent();
                    }else{
                        replyText = productComment.getReplyContent();
                    }
                }
            }
        }else {
            // Every unlisted message type falls back to one fixed text.
            replyText = StringDecrypter.decrypt("");
        }

        // 设置部分控件的显示与否
        if(message.getMessageType() == 18 || message.getMessageType() == 19) {
            holder.subtitleText.setVisibility(View.GONE);
        }else{
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setTag(message);
            holder.subtitleText.setOnClickListener(replyListener);
        }

        // 调用父类的方法
        super.onBindViewHolder(holder, index);
    }
}
