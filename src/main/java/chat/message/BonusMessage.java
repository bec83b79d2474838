/*
 * Chat message item for a bonus whose details travel as Gson JSON in an IM custom element and are
 * held in bonusExtra. Both constructors end in parseData. buildSummary picks its text from msgType
 * and from whether this device sent the message. bindView either shows that text alone in
 * textContent, for text-type bonuses, or inflates a bonus card whose button label follows
 * bonusStatus.
 */
package chat.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.net.bean.BonusExtra;

import app.text.TextCodec;

public class BonusMessage extends ChatMessageItem {

    /**
     * Tag used when parseData logs a failure.
     */
    public static final String LOG_TAG = TextCodec.decryptText("");

    public static final String PLACEHOLDER = TextCodec.decryptText("");

    /**
     * Null until parseData succeeds; buildSummary and bindView both stop early on null.
     */
    public BonusExtra bonusExtra;

    public BonusMessage(V2TIMMessage msg) {
        message = msg;
        V2TIMCustomElem customElem = msg.getCustomElem();
        parseData(customElem.getData());
    }

    public BonusMessage(BonusExtra extra) {
        Gson gson = new Gson();
        String json = gson.toJson(extra);
        // The custom element gets one fixed decoded description rather than text specific to this
        // bonus.
        message = V2TIMManager.getMessageManager().createCustomMessage(
                json.getBytes(),
                TextCodec.decryptText(""),
                TextCodec.decryptText("").getBytes());
        parseData(json.getBytes());
    }

    @Override
    public SpannableStringBuilder buildSummary(float pixel, boolean showName) {
        SpannableStringBuilder spannableStringBuilder;
        String summary;
        // Returns empty text, not null, when the payload failed to parse.
        if (bonusExtra == null) {
            return new SpannableStringBuilder("");
        }
        String senderName = bonusExtra.senderName;
        String receiverName = bonusExtra.receiverName;

        // msgType 1 builds a sentence around a name: the sender's name when this device sent the
        // message, otherwise the receiver's name. Every other type uses one fixed text.
        if (bonusExtra.msgType == 1) {
            if (message.isSelf()) {
                summary = TextCodec.decryptText("") + senderName + TextCodec.decryptText("");
            } else {
                summary = receiverName + TextCodec.decryptText("");
            }
        } else {
            summary = TextCodec.decryptText("");
        }
        spannableStringBuilder = new SpannableStringBuilder(summary);
        return spannableStringBuilder;
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, final Context context, View.OnClickListener onClickListener) {
        clearHolder(holder);
        if (applyRevokedState(holder)) {
            return;
        }

        if (bonusExtra == null) {
            return;
        }

        // Text-type bonuses replace the bubble entirely, so the card below is built only for the
        // other types.
        if (showTextIfTextMsg(holder)) {
            return;
        }

        View v = LayoutInflater.from(context).inflate(R.layout.item_group_chat_im, bindContainer(holder), false);
        ((TextView)v.findViewById(R.id.tv_tiao_title)).setText(bonusExtra.msg);
        TextView openView = v.findViewById(R.id.tv_open);
        // Status 2 and status 3 each get their own button label; any other status keeps the
        // layout's default text.
        int status = bonusExtra.bonusStatus;
        if (status == 2) {
            openView.setText(context.getString(R.string.receve_all_bonus));
        } else if (status == 3) {
            openView.setText(context.getString(R.string.back_out));
        }
        RelativeLayout container = bindContainer(holder);
        container.addView(v);

        // Uses the inherited clickListener; the onClickListener argument only reaches bindStatus.
        container.setOnClickListener(clickListener);

        bindStatus(holder, onClickListener);
    }

    /**
     * Decides through BonusExtra.isTextMsg on msgType and needs bonusExtra to be non-null, which
     * bindView checks first. It hides both side containers and shows buildSummary at scale 1
     * without the name.
     */
    public boolean showTextIfTextMsg(ChatAdapter.ViewHolder holder) {
        if (BonusExtra.isTextMsg(bonusExtra.msgType)) {
            holder.leftContainer.setVisibility(View.GONE);
            holder.rightContainer.setVisibility(View.GONE);
            holder.textContent.setVisibility(View.VISIBLE);
            holder.textContent.setText(buildSummary(1.0F, false));
            return true;
        }

        return false;
    }


    /**
     * Uses the same decode path as the other custom messages. A failure is logged under LOG_TAG
     * and leaves the previous bonusExtra in place.
     */
    public final void parseData(byte[] data) {
        String json = null;
        try {
            json = new String(data, TextCodec.decryptText(""));
            Gson gson = new Gson();
            bonusExtra = gson.fromJson(json, BonusExtra.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(LOG_TAG, TextCodec.decryptText(""));
        }
    }

    public BonusExtra getBonusExtra() {
        return bonusExtra;
    }
}
