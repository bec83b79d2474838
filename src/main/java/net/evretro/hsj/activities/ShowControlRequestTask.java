/*
 * Runnable that shows a modal dialog for another user's control request. The message names the
 * requester, with the nickname colored from a theme attribute. The dialog's two buttons route to
 * AcceptClickListener and RefuseClickListener, which read this task's activity and notice to send
 * the answer.
 */
package net.evretro.hsj.activities;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ResourceHelper;

class ShowControlRequestTask implements Runnable {
    final PaintActivity activity;
    final WebSocketDataEntity.ReqControlNotice notice;

    ShowControlRequestTask(PaintActivity activity, WebSocketDataEntity.ReqControlNotice notice) {
        this.activity = activity;
        this.notice = notice;
    }

    @Override
    public void run() {
        // Returns before building anything when the user or the nickname is missing, because the
        // span length depends on the nickname.
        if (notice.getUser() == null || notice.getUser().getNick() == null) {
            return;
        }
        View inflate = LayoutInflater.from(activity).inflate(xorIntBytes(510485264), null);
        TextView textView = (TextView) inflate.findViewById(xorIntBytes(510158478));
        String string = ResourceHelper.getString(R.string.req_control1);
        // The span starts at the marker's index in the unformatted string and ends after the
        // nickname's length. For example, index 5 and a 4-character nickname color characters 5 to
        // 9.
        int indexOf = string.indexOf(net.evretro.hsj.StringDecrypter.decrypt("TURFAA=="));
        int length = notice.getUser().getNick().length() + indexOf;
        SpannableString spannableString = new SpannableString(String.format(string, notice.getUser().getNick()));
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The color is the resolved theme attribute's
        // data value.
        spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeAttr(activity, xorIntBytes(509960599)).data), indexOf, length, 33);
        textView.setText(spannableString);
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        // 17 is Gravity.CENTER.
        builder.setMessageGravity(17);
        builder.setCustomView(inflate);
        builder.setSecondButton(xorIntBytes(510681356), new AcceptClickListener(this));
        builder.setFirstButton(R.string.refuse, new RefuseClickListener(this));
        // Back presses and outside touches can't close the dialog, so one of the two buttons must
        // answer the request.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    /**
     * Only the key's low byte 0x61 matters. For example, 0 becomes 0x61616161.
     */
    private static int xorIntBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        final int key = 0x65d01261;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (bytes[i]) ^ key;
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

}
