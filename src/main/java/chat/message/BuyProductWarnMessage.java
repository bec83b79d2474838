/*
 * Chat message item for a purchase risk warning whose JSON payload is parsed into warnBean.
 * Instead of a normal bubble, it hides both side containers and the bubble and shows only the
 * risk-warning view with the bean's content. Its summary is the same string resource whatever the
 * payload holds.
 */
package chat.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.BuyProductWarnBean;

import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

public class BuyProductWarnMessage extends ChatMessageItem {

    public BuyProductWarnMessage(V2TIMMessage msg) {
        message = msg;
        V2TIMCustomElem customElem = msg.getCustomElem();
        parseData(customElem.getData());
    }

    public BuyProductWarnMessage(BuyProductWarnBean bean) {
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        // The same warning string serves as the custom element's description and as buildSummary's
        // text.
        message = V2TIMManager.getMessageManager().createCustomMessage(
                json.getBytes(),
                ResourceHelper.getString(R.string.buy_product_warn_temp_text),
                TextCodec.decryptText("").getBytes());
        parseData(json.getBytes());
    }

    /**
     * Null if parsing failed; bindView then hides the risk view as well, so the row shows nothing.
     */
    public BuyProductWarnBean warnBean;

    @Override
    public SpannableStringBuilder buildSummary(float pixel, boolean showName) {
        // Ignores both the revoke state and the payload, so every warning has an identical
        // summary.
        String summary = ResourceHelper.getString(R.string.buy_product_warn_temp_text);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(summary);
        return stringBuilder;
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, final Context context, View.OnClickListener onClickListener) {
        clearHolder(holder);
        if (applyRevokedState(holder)) {
            return;
        }
        // These hides run only after the revoke check, so a revoked warning keeps whatever
        // applyRevokedState set up.
        holder.leftContainer.setVisibility(View.GONE);
        holder.rightContainer.setVisibility(View.GONE);
        holder.bubbleLayout.setVisibility(View.GONE);
        // 显示红色提示(风险提醒)
        if (warnBean != null && !TextUtils.isEmpty(warnBean.getContent())) {
            holder.riskWarn.setRiskText(warnBean.getContent());
            holder.riskWarn.setVisibility(View.VISIBLE);
        } else {
            holder.riskWarn.setVisibility(View.GONE);
        }
    }

    /**
     * An unsupported charset or invalid JSON is logged and leaves warnBean unchanged.
     */
    public final void parseData(byte[] data) {
        String json = null;
        try {
            json = new String(data, TextCodec.decryptText(""));
            Gson gson = new Gson();
            warnBean = gson.fromJson(json, BuyProductWarnBean.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
    }

}
