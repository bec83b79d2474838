/*
 * Binds follow notifications. It uses a fixed replyText, stores the sender on the user name under
 * a keyed tag, and routes user-name clicks to this adapter, whose onClick defers to the parent.
 * The tag and listener are set before the parent bind runs.
 */
package net.evretro.hsj.adapters.messageitem;

import android.view.View;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.model.HHMessage;
import net.evretro.hsj.model.result.user.BaseUser;

public class GuanZhuAdaper extends BaseAdapter {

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
            parts[index] ^= 0x85d9b550;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int index) {
        HHMessage message = messageResult.getMessage().get(index);
        BaseUser sendUser = message.getSendUser();
        replyText = StringDecrypter.decrypt("");
        // 给userName绑定sendUser
        holder.userName.setTag(decodeResourceId(794384456),sendUser);
        holder.userName.setOnClickListener(this);
        // 调用父类的方法
        super.onBindViewHolder(holder, index);
    }

    @Override
    public void onClick(View v) {
        // 调用父类方法
        super.onClick(v);
    }
}
