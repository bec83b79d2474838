/*
 * Wraps a chat message whose custom payload is JSON for a BaseColorsShareData, either received
 * from the IM SDK or built locally for sending. Both constructors pass the payload bytes through
 * parseData, so shareData is filled the same way in each case and stays null if parsing fails. The
 * chat adapter then calls buildContentText for a one-line summary and bindView to draw a card
 * whose tap opens BaseColorsImportActivity with the parsed data.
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
import net.evretro.hsj.im.ui.BaseColorsImportActivity;
import net.evretro.hsj.model.BaseColorsShareData;
import net.evretro.draw.utils.ResourceHelper;

public class BaseColorsShareMessage extends ChatMessageItem {
    /**
     * Null when the payload could not be decoded or parsed; bindView then draws no card.
     */
    public BaseColorsShareData shareData;

    public BaseColorsShareMessage(V2TIMMessage v2TIMMessage) {
        this.message = v2TIMMessage;
        // The custom element's bytes hold the JSON that the sending constructor writes.
        byte[] data = v2TIMMessage.getCustomElem().getData();
        parseData(data);
    }

    public BaseColorsShareMessage(BaseColorsShareData baseColorsShareData) {
        String json = new Gson().toJson(baseColorsShareData);
        String title = baseColorsShareData.getTitle();
        // The JSON goes in as the data bytes and the share title as the description.
        this.message = V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(), title, StringDecrypter.decrypt("").getBytes());
        byte[] bytes = json.getBytes();
        // Parsing the serialized JSON back, rather than keeping the argument, makes shareData come
        // from the same bytes a receiver would read.
        parseData(bytes);
    }

    private void parseData(byte[] bArr) {
        try {
            this.shareData = new Gson().fromJson(new String(bArr, StringDecrypter.decrypt("")), BaseColorsShareData.class);
        } catch (IOException | JsonSyntaxException unused) {
            Log.e(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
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
            b[i] = b[i] ^ 0x5532b668;
        }
        return (b[0] & 255) | ((b[1] & 255) << 8) | ((b[2] & 255) << 16) | ((b[3] & 255) << 24);
    }

    @Override
    public SpannableStringBuilder buildContentText(float f, boolean z) {
        String statusLabel = getStatusLabel();
        // A non-null status label takes precedence over the share summary; the size and flag
        // parameters are not used.
        if (statusLabel != null) {
            return new SpannableStringBuilder(statusLabel);
        }
        return new SpannableStringBuilder(ResourceHelper.getString(xorDecodeInt(393832643)));
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder viewHolder, final Context context, final View.OnClickListener onClickListener) {
        // Clearing first removes views left in a recycled holder; if showRecalled reports the
        // message as recalled, nothing else is bound.
        clearContent(viewHolder);
        if (showRecalled(viewHolder)) {
            return;
        }
        BaseColorsShareData baseColorsShareData = this.shareData;
        if (baseColorsShareData != null) {
            // Inflated with attachToRoot false so the layout params come from the container, then
            // added explicitly below.
            View viewInflate = LayoutInflater.from(context).inflate(xorDecodeInt(392456823), bindContainer(viewHolder), false);
            ((TextView) viewInflate.findViewById(xorDecodeInt(392257712))).setText(this.shareData.getTitle());
            RelativeLayout relLayoutContainer = bindContainer(viewHolder);
            relLayoutContainer.addView(viewInflate);
            relLayoutContainer.setOnClickListener(new View.OnClickListener() {
                // Decodes an int by XOR-ing each of its bytes with the key's low byte.
                private static int xorDecodeInt(int encoded) {
                    int[] b = new int[4];
                    b[3] = (encoded >> 24) & 255;
                    b[2] = (encoded >> 16) & 255;
                    b[1] = (encoded >> 8) & 255;
                    b[0] = encoded & 255;
                    for (int i = 0; i < b.length; i++) {
                        b[i] = b[i] ^ 0x7893e485;
                    }
                    return (b[0] & 255) | ((b[1] & 255) << 8) | ((b[2] & 255) << 16) | ((b[3] & 255) << 24);
                }

                @Override
                public void onClick(View view) {
                    // shareData is read through the outer instance when the tap happens, and the
                    // captured context starts the import screen.
                    BaseColorsImportActivity.start(context, BaseColorsShareMessage.this.shareData);
                }
            });
            // Only reached with parsed data, so a message whose payload failed to parse gets no
            // send-status update.
            updateSendStatus(viewHolder, onClickListener);
        }
    }
}
