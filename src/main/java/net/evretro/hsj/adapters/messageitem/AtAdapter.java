/*
 * Binds mention messages on top of BaseAdapter in three steps. First it chooses replyText, then it
 * runs the parent bind, then it writes userName and subtitleText. Because userName and
 * subtitleText are written after super.onBindViewHolder, anything the parent sets on those two
 * views is replaced.
 */
package net.evretro.hsj.adapters.messageitem;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.CommentMessage;
import net.evretro.hsj.model.HHMessage;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.theme.ThemeUtils;

public class AtAdapter extends BaseAdapter {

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
            parts[index] ^= 0xbb2d7243;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int index) {
        HHMessage message = messageResult.getMessage().get(index);
        CommentMessage comment = message.getComment();
        Work work = message.getWork();
        BaseUser sendUser = message.getSendUser();

        // 获取显示内容，status=2时使用替代文本
        if(comment != null) {
            // A comment takes precedence over a work, and a work over the message's own content. A
            // comment with status 2 shows fixed text from StringDecrypter instead of its content.
            if(comment.getStatus() == 2) {
                replyText = StringDecrypter.decrypt("");
            }else{
                replyText = comment.getContent();
            }
        }else if(work != null && !TextUtils.isEmpty(work.getContent())){
            replyText = work.getContent();
        }else{
            replyText = message.getContent();
        }

        // 调用父类的方法
        super.onBindViewHolder(holder, index);

        // 合并字符串，设置显示的名字
        if(sendUser != null) {
            String title = sendUser.getNick();
            // The nick's length marks where the coloured span starts, so only the appended suffix
            // is tinted. For example, a 3-character nick plus a 5-character suffix colours the
            // range 3 to 8.
            int length = title.length();
            String add = null;

            if(comment != null) {
                add = StringDecrypter.decrypt("");
            }else if(work != null) {
                add = StringDecrypter.decrypt("");
            }

            // When there is neither a comment nor a work, add stays null and the plain nick is
            // shown.
            if(TextUtils.isEmpty(add)) {
                holder.userName.setText(title);
            }else{
                title = title + add;
                int textLength = title.length();

                SpannableString spannableString = new SpannableString(title);
                spannableString.setSpan(new ForegroundColorSpan(
                                ThemeUtils.resolveThemeAttr(activity,decodeResourceId(1011304253)).data),
                        length,
                        textLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.userName.setText(spannableString);
            }
        }

        // 引用的内容
        if((comment != null || work != null) && sendUser != null){
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setTag(message);
            holder.subtitleText.setOnClickListener(replyListener);
        }else{
            holder.subtitleText.setVisibility(View.GONE);
            holder.subtitleText.setTag(null);
            holder.subtitleText.setOnClickListener(null);
        }
    }
}
