/*
 * Chat notice about a draft brush being sent, with the details stored as JSON in a custom element
 * and parsed into draftModel. bindView shows no bubble, only textContent filled from buildSummary.
 * buildSummary assembles a sentence from the sender and receiver names and the model's type. The
 * wording depends on whether this device sent the message, whether the current user is the model's
 * sender, or neither.
 */
package chat.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.SendDraftBrushOpenModel;

import app.AppState2;
import app.text.TextCodec;

public class DraftBrushMessage extends ChatMessageItem {

    public DraftBrushMessage(V2TIMMessage msg) {
        message = msg;
        V2TIMCustomElem customElem = msg.getCustomElem();
        // The incoming description is kept as summary, but each successful buildSummary call
        // overwrites it.
        summary = customElem.getDescription();
        parseData(customElem.getData());
    }

    public DraftBrushMessage(SendDraftBrushOpenModel openModel) {
        Gson gson = new Gson();
        String json = gson.toJson(openModel);
        message = V2TIMManager.getMessageManager().createCustomMessage(
                json.getBytes(),
                "",
                TextCodec.decryptText("").getBytes());
        parseData(json.getBytes());
        // Outgoing messages carry an empty description.
        summary = "";
    }

    public SendDraftBrushOpenModel draftModel;

    /**
     * Holds the most recently built summary text.
     */
    public String summary;

    @Override
    public SpannableStringBuilder buildSummary(float pixel, boolean showName) {
        SpannableStringBuilder stringBuilder;
        StringBuffer buffer = new StringBuffer();
        // When the payload did not parse, returns empty text and leaves summary unchanged.
        if (draftModel == null) {
            return new SpannableStringBuilder("");
        }

        // Covers three cases. First, this device sent the message. Second, it was received but the
        // current user's id matches sendId. Third, the user is neither party and both names
        // appear. Type 0 selects one wording and any other type selects the alternative.
        if (message.isSelf()) {
            buffer.append(TextCodec.decryptText(""));
            buffer.append(TextCodec.decryptText(""));
            buffer.append(draftModel.getSendName());
            buffer.append(TextCodec.decryptText(draftModel.getType() == 0 ? "" : ""));
        } else if (String.valueOf(AppState2.currentUser.getId()).equals(draftModel.getSendId())) {
            buffer.append(draftModel.getReceiveName());
            buffer.append(TextCodec.decryptText(""));
            buffer.append(draftModel.getType() == 0 ? TextCodec.decryptText("") : TextCodec.decryptText(""));
        } else {
            buffer.append(draftModel.getReceiveName());
            buffer.append(TextCodec.decryptText(""));
            buffer.append(draftModel.getSendName());
            buffer.append(TextCodec.decryptText(""));
            buffer.append(draftModel.getType() == 0 ? TextCodec.decryptText("") : TextCodec.decryptText(""));
        }
        summary = buffer.toString();
        stringBuilder = new SpannableStringBuilder(summary);
        return stringBuilder;
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, final Context context, View.OnClickListener onClickListener) {
        // Has no revoke check, unlike the bubble messages, so this notice always renders as plain
        // text.
        clearHolder(holder);
        holder.leftContainer.setVisibility(View.GONE);
        holder.rightContainer.setVisibility(View.GONE);
        holder.bubbleLayout.setVisibility(View.GONE);
        holder.riskWarn.setVisibility(View.GONE);
        holder.textContent.setVisibility(View.VISIBLE);
        holder.textContent.setText(buildSummary(1.0F, false));
    }

    /**
     * An unsupported charset or invalid JSON is logged and leaves draftModel unchanged.
     */
    public final void parseData(byte[] data) {
        String json = null;
        try {
            json = new String(data, TextCodec.decryptText(""));
            Gson gson = new Gson();
            draftModel = gson.fromJson(json, SendDraftBrushOpenModel.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
    }
}
