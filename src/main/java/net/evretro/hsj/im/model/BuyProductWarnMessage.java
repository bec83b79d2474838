/*
 * Wraps a custom chat message carrying a BuyProductWarnBean as JSON, either received or built for
 * sending, and shows it as a risk-warning strip instead of a normal bubble. Both constructors fill
 * warnBean through parseData, which leaves it null on failure. The summary from buildContentText
 * is always the same string resource, which the sending constructor also uses as the message
 * description.
 */
package net.evretro.hsj.im.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.BuyProductWarnBean;
import net.evretro.draw.utils.ResourceHelper;

public class BuyProductWarnMessage extends ChatMessageItem {
    private BuyProductWarnBean warnBean;

    public BuyProductWarnMessage(V2TIMMessage v2TIMMessage) {
        this.message = v2TIMMessage;
        byte[] data = v2TIMMessage.getCustomElem().getData();
        parseData(data);
    }

    public BuyProductWarnMessage(BuyProductWarnBean buyProductWarnBean) {
        String json = new Gson().toJson(buyProductWarnBean);
        // This is the resource buildContentText returns, so the description and the summary match.
        String string = ResourceHelper.getString(xorDecodeInt(1413098655));
        this.message = V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(), string, StringDecrypter.decrypt("").getBytes());
        byte[] bytes = json.getBytes();
        parseData(bytes);
    }

    private void parseData(byte[] bArr) {
        try {
            this.warnBean = new Gson().fromJson(new String(bArr, StringDecrypter.decrypt("")), BuyProductWarnBean.class);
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
            b[i] = b[i] ^ 0x4a251c2b;
        }
        return (b[0] & 255) | ((b[1] & 255) << 8) | ((b[2] & 255) << 16) | ((b[3] & 255) << 24);
    }

    @Override
    public SpannableStringBuilder buildContentText(float f, boolean z) {
        return new SpannableStringBuilder(ResourceHelper.getString(xorDecodeInt(1413098655)));
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder viewHolder, Context context, View.OnClickListener onClickListener) {
        clearContent(viewHolder);
        if (showRecalled(viewHolder)) {
            return;
        }
        // 8 is View.GONE: the side panel, send status and leave-message views are hidden, and
        // unlike the other message types nothing is added to the bubble container and no send
        // status is bound.
        viewHolder.leftPanel.setVisibility(8);
        viewHolder.statusLayout.setVisibility(8);
        viewHolder.leaveMsgView.setVisibility(8);
        // The warning strip shows (0 is VISIBLE) only when parsing succeeded and the content is
        // non-empty; otherwise it is hidden so a recycled holder keeps no stale text.
        if (this.warnBean == null || TextUtils.isEmpty(this.warnBean.getContent())) {
            viewHolder.riskWarn.setVisibility(8);
        } else {
            viewHolder.riskWarn.setRiskText(this.warnBean.getContent());
            viewHolder.riskWarn.setVisibility(0);
        }
    }
}
