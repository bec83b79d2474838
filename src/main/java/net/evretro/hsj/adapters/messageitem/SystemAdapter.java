/*
 * Shows a system message's own content as replyText and then runs the parent bind.
 */
package net.evretro.hsj.adapters.messageitem;

import net.evretro.hsj.model.HHMessage;

public class SystemAdapter extends BaseAdapter {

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
            parts[index] ^= 0x3256f871;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int index) {
        HHMessage message = messageResult.getMessage().get(index);
        // Null content becomes an empty string, so this adapter never hands a null replyText to
        // the parent bind.
        replyText = message.getContent()==null?"":message.getContent();
        super.onBindViewHolder(holder, index);
    }
}
