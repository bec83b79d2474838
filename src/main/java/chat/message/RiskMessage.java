/*
 * Chat message that shows a warning banner instead of a bubble. Its text comes from RiskBean JSON
 * parsed out of the custom element data when the message is constructed.
 */
package chat.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.RiskBean;

import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

/**
 * 提醒消息
 */
public class RiskMessage extends ChatMessageItem {

    public RiskBean risk;

    public RiskMessage(V2TIMMessage message) {
        this.message = message;
        parseRisk(message.getCustomElem().getData());
    }

    @Override
    public SpannableStringBuilder buildSummary(float maxWidth, boolean allowEmoji) {
        // The summary is always the fixed string resource, whatever the content.
        return new SpannableStringBuilder(ResourceHelper.getString(2131823267));
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener rightClickListener) {
        clearHolder(holder);
        if (applyRevokedState(holder)) {
            return;
        }
        // Both avatar sides and the bubble are hidden, so only the warning row shows.
        holder.leftContainer.setVisibility(View.GONE);
        holder.rightContainer.setVisibility(View.GONE);
        holder.bubbleLayout.setVisibility(View.GONE);
        // Without parsed content, setRiskText is not called, but the banner is still made visible
        // below.
        if(this.risk != null && !TextUtils.isEmpty(this.risk.getContent())){
            holder.riskWarn.setRiskText(this.risk.getContent());
        }
        holder.riskWarn.setVisibility(View.VISIBLE);


    }


    /**
     * An unsupported charset name or malformed JSON is logged and leaves risk as it was, null for
     * a new message.
     */
    public final void parseRisk(byte[] data){
        try {
            String str = new String(data, TextCodec.decryptText(""));
            this.risk = new Gson().fromJson(str, RiskBean.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(TextCodec.decryptText(""),TextCodec.decryptText(""));
        }
    }

}
