/*
 * Wraps a chat message whose custom payload is JSON for a BonusExtra, received from the IM SDK or
 * built locally. parseExtra fills extra from those bytes and leaves it null on failure, in which
 * case the summary is empty and bindView draws nothing. Text-type payloads are shown as a plain
 * content line via bindTextMsg; other types get an inflated card with the message text and a
 * status label chosen from bonusStatus.
 */
package net.evretro.hsj.im.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.net.bean.BonusExtra;

public class BonusMessage extends ChatMessageItem {
    private static final String TAG = StringDecrypter.decrypt("");
    /**
     * Parsed payload, null after a failed parse; bindView and buildContentText check it before
     * use.
     */
    private BonusExtra extra;

    static {
        StringDecrypter.decrypt("");
    }

    public BonusMessage(V2TIMMessage v2TIMMessage) {
        this.message = v2TIMMessage;
        byte[] data = v2TIMMessage.getCustomElem().getData();
        parseExtra(data);
    }

    public BonusMessage(BonusExtra bonusExtra) {
        String json = new Gson().toJson(bonusExtra);
        this.message = V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(), StringDecrypter.decrypt(""), StringDecrypter.decrypt("").getBytes());
        byte[] bytes = json.getBytes();
        // Re-parses the JSON it just wrote so extra is set the same way as for a received message.
        parseExtra(bytes);
    }

    private void parseExtra(byte[] bArr) {
        try {
            this.extra = new Gson().fromJson(new String(bArr, StringDecrypter.decrypt("")), BonusExtra.class);
        } catch (IOException | JsonSyntaxException unused) {
            Log.e(TAG, StringDecrypter.decrypt(""));
        }
    }

    // Decodes an int by XOR-ing each of its bytes with the key's low byte.
    private static int xorDecodeInt(int encoded) {
        int[] b = new int[4];
        b[3] = (encoded >> 24) & 255;
        b[2] = (encoded >> 16) & 255;
        b[1] = (encoded >> 8) & 255;
        b[0] = encoded & 255;
        for (int i = 0; i < b.length; i++) {
            b[i] = b[i] ^ 0x4a24ab2d;
        }
        return (b[0] & 255) | ((b[1] & 255) << 8) | ((b[2] & 255) << 16) | ((b[3] & 255) << 24);
    }

    @Override
    public SpannableStringBuilder buildContentText(float f, boolean z) {
        String strDecrypt;
        if (this.extra == null) {
            return new SpannableStringBuilder("");
        }
        String sender_name = this.extra.senderName;
        String receiver_name = this.extra.receiverName;
        String defaultText = StringDecrypter.decrypt("");
        // Only msgType 1 builds a personalised line: the local user sees fixed text around the
        // sender's name, others see the receiver's name followed by fixed text; every other type
        // uses the same default text.
        if (this.extra.msgType == 1) {
            if (this.message.isSelf()) {
                strDecrypt = StringDecrypter.decrypt("") + sender_name + StringDecrypter.decrypt("");
            } else {
                strDecrypt = receiver_name + StringDecrypter.decrypt("");
            }
        } else {
            strDecrypt = defaultText;
        }
        return new SpannableStringBuilder(strDecrypt);
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder viewHolder, Context context, View.OnClickListener onClickListener) {
        clearContent(viewHolder);
        if (showRecalled(viewHolder)) {
            return;
        }
        BonusExtra bonusExtra = this.extra;
        if (bonusExtra != null) {
            // Text-type payloads are fully handled by bindTextMsg, which returns true so no card
            // is inflated.
            if (bindTextMsg(viewHolder)) {
                return;
            }
            View viewInflate = LayoutInflater.from(context).inflate(xorDecodeInt(1377905746), bindContainer(viewHolder), false);
            ((TextView) viewInflate.findViewById(xorDecodeInt(1378100744))).setText(bonusExtra.msg);
            TextView textView = (TextView) viewInflate.findViewById(xorDecodeInt(1378101188));
            int bonusStatus = bonusExtra.bonusStatus;
            // Only status 2 and 3 replace the label; any other value leaves the layout's own text.
            if (bonusStatus == 2) {
                textView.setText(context.getString(xorDecodeInt(1379675539)));
            } else if (bonusStatus == 3) {
                textView.setText(context.getString(xorDecodeInt(1379675630)));
            }
            RelativeLayout relLayoutContainer = bindContainer(viewHolder);
            relLayoutContainer.addView(viewInflate);
            // clickListener is the inherited field, not the onClickListener argument, which goes
            // only to updateSendStatus.
            relLayoutContainer.setOnClickListener(this.clickListener);
            updateSendStatus(viewHolder, onClickListener);
        }
    }

    /**
     * Requires extra to be non-null, which bindView checks before calling. Visibility 8 is GONE
     * and 0 is VISIBLE, so the side panel and status are hidden and the content line shows the
     * buildContentText summary at scale 1.0.
     */
    boolean bindTextMsg(ChatAdapter.ViewHolder viewHolder) {
        if (BonusExtra.isTextMsg(this.extra.msgType)) {
            viewHolder.leftPanel.setVisibility(8);
            viewHolder.statusLayout.setVisibility(8);
            viewHolder.contentText.setVisibility(0);
            viewHolder.contentText.setText(buildContentText(1.0f, false));
            return true;
        }
        return false;
    }

    /**
     * Returns null when the payload failed to parse.
     */
    public BonusExtra getExtra() {
        return this.extra;
    }
}
