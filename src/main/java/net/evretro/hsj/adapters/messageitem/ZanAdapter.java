/*
 * Builds replyText for like notifications from the message content first, then a course name, then
 * work text, with fixed StringDecrypter text wrapped around the name or used as a fallback.
 * highlight is set once in the constructor and never reset here, so every row this adapter binds
 * keeps it on.
 */
package net.evretro.hsj.adapters.messageitem;

import android.text.TextUtils;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.HHMessage;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.work.Work;

public class ZanAdapter extends BaseAdapter {

    public ZanAdapter() {
        super();
        // highlight is set only here, not in onBindViewHolder, so it applies to all rows.
        highlight = true;
    }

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
            parts[index] ^= 0x6ed68e8a;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int index) {
        HHMessage message = messageResult.getMessage().get(index);
        // Non-empty message content wins. Otherwise isCourse() decides whether the course branch
        // or the work branch builds the text.
        if(!TextUtils.isEmpty(message.getContent())) {
            replyText = message.getContent();
        }else if(message.isCourse()) {
            CourseModel course = message.getCourse();

            String courseText = null;

            if(course != null){
                courseText = course.getName();
            }
            // A missing course or an empty name both fall back to a single fixed text. Otherwise
            // the name is placed between a fixed prefix and suffix.
            if(TextUtils.isEmpty(courseText)){
                replyText = StringDecrypter.decrypt("");
            }else{
                replyText = StringDecrypter.decrypt("")
                        + courseText
                        + StringDecrypter.decrypt("");
            }
        }else{
            Work work = message.getWork();

            String workText = null;

            if(work != null && work.getContent() != null) {
                workText = work.getContent();
            }

            // Work text is wrapped only when non-empty. A missing work, null content, or empty
            // content all give the fixed fallback.
            if(!TextUtils.isEmpty(workText)){
                replyText = StringDecrypter.decrypt("")
                        + workText
                        + StringDecrypter.decrypt("");
            }else{
                replyText = StringDecrypter.decrypt("");
            }
        }

        super.onBindViewHolder(holder, index);
    }
}
