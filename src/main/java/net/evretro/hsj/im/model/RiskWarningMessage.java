/*
 * Wraps an IM custom message carrying a JSON RiskInfo and renders it as a risk notice instead of a
 * normal bubble. The constructor parses the payload once. bindView hides the left, right and
 * centre panels and shows the holder's risk view, setting its text only when the parsed text is
 * non-empty.
 */
package net.evretro.hsj.im.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.draw.utils.ResourceHelper;

import net.evretro.hsj.StringDecoder;

public class RiskWarningMessage extends BaseChatMessage {


    private RiskInfo riskInfo;


    public RiskWarningMessage(V2TIMMessage item) {
        super();
        this.message = item;
        parseRiskInfo(item.getCustomElem().getData());
    }



    private void parseRiskInfo(byte[] customData) {
        Gson gson = new Gson();
        try {
            String infoStr = new String(customData, StringDecoder.decode(""));
            // Gson fills the private riskText field by reflection; a decode or parse failure
            // leaves riskInfo null.
            riskInfo = gson.fromJson(infoStr, RiskInfo.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    @Override
    public SpannableStringBuilder getSummary(float textSize, boolean showPrefix) {
        // Returns the same resource string for every risk message, whatever riskText holds.
        return new SpannableStringBuilder(ResourceHelper.getString(R.string.send_messsage_fail));
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener clickListener) {
        prepareHolder(holder);
        // 加载消息状态
        if (bindStatus(holder)) {
            return;
        }
        // 加载消息内容
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.centerPanel.setVisibility(View.GONE);

        if (this.riskInfo != null && !TextUtils.isEmpty(this.riskInfo.riskText)) {
            holder.riskView.setRiskText(this.riskInfo.riskText);
        }
        // Shown even when riskInfo is null or its text is empty, in which case setRiskText is not
        // called.
        holder.riskView.setVisibility(View.VISIBLE);
    }

    public static class RiskInfo {
        private String riskText;
    }
}
