/*
 * Chat message for a shared commodity, carried as JSON in a custom IM element. An incoming message
 * is parsed from its custom element bytes. An outgoing one serializes CommodityShareData with Gson
 * and wraps it in a new custom message whose description is the data's type text or a string
 * resource. It then parses the same bytes back, so shareData is filled the same way on both paths.
 * buildSummary tries the element description, then the type text, then the resource string.
 * bindView inflates a card whose tap opens the data's URL through DeepLinkHandler.
 */
package chat.message;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.CommodityShareData;
import net.evretro.draw.utils.GlideUtil;

import app.draft.db.DeepLinkHandler;
import ui2.ActivityUtils;
import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

/**
 * 商品分享消息
 */
public class CommodityShareMessage extends ChatMessageItem {

    /**
     * Null when parsing failed; bindView then adds no card to the container.
     */
    public CommodityShareData shareData;


    public CommodityShareMessage(V2TIMMessage message) {
        this.message = message;
        // The message is expected to carry a custom element holding the JSON.
        parseShareData(message.getCustomElem().getData());
    }

    public CommodityShareMessage(CommodityShareData commodityShareData){
        // Gson writes a null argument as the text null, which parses back to a null shareData.
        String shareData = new Gson().toJson(commodityShareData);
        String shareDesc = ResourceHelper.getString(2131821076);
        if (commodityShareData != null && !TextUtils.isEmpty(commodityShareData.getTypeDesc())){
            shareDesc = commodityShareData.getTypeDesc();
        }
        // The description set here is what buildSummary reads first for this message.
        this.message = V2TIMManager.getMessageManager().createCustomMessage(shareData.getBytes(), shareDesc, TextCodec.decryptText("").getBytes());
        parseShareData(shareData.getBytes());
    }

    @Override
    public SpannableStringBuilder buildSummary(float maxWidth, boolean allowEmoji) {
        // Fallback order: element description, then the data's type text, then the fixed string
        // resource.
        if (message != null && message.getCustomElem() != null) {
            String desc = message.getCustomElem().getDescription();
            if (!TextUtils.isEmpty(desc)) {
                return new SpannableStringBuilder(desc);
            }
        }
        if (shareData != null && !TextUtils.isEmpty(shareData.getTypeDesc())){
            return new SpannableStringBuilder(shareData.getTypeDesc());
        }
        return new SpannableStringBuilder(ResourceHelper.getString(2131821076));
    }

    /**
     * 填充内容
     */
    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener rightClickListener) {
        // The reused holder is reset first. A revoked message keeps the revoked layout and shows
        // no card.
        clearHolder(holder);
        if (applyRevokedState(holder)) {
            return;
        }
        if (shareData != null){
            // Inflated with the container as parent so layout params apply, but with attachToRoot
            // false, because it is added explicitly below.
            View view = LayoutInflater.from(context).inflate(2131493607, bindContainer(holder), false);
            RelativeLayout dataLayout = bindContainer(holder);
            dataLayout.addView(view);
            dataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // shareData is read when the tap happens; a null data object or null URL makes
                    // the tap do nothing.
                    if (getShareData(CommodityShareMessage.this)== null || getShareData(CommodityShareMessage.this).getUrl() == null){
                        return;
                    }
                    // DeepLinkHandler takes an Activity, so a context that is not one is resolved
                    // through ActivityUtils.findActivity.
                    if (context instanceof Activity){
                        DeepLinkHandler.openUriString((Activity) context, getShareData(CommodityShareMessage.this).getUrl(), "", VerifyLinkSource.NONE);
                    }else {
                        DeepLinkHandler.openUriString(ActivityUtils.findActivity(context), getShareData(CommodityShareMessage.this).getUrl(), "", VerifyLinkSource.NONE);
                    }
                }
            });
            ImageView goodIv = (ImageView) view.findViewById(2131299523);
            TextView goodTv = (TextView) view.findViewById(2131299532);
            TextView descText = (TextView) view.findViewById(2131299521);
            if (shareData != null) {
                RequestOptions mRequestOptions = new RequestOptions()
                        .centerCrop();
                try {
                    // An empty image URL loads the bundled resource id instead of a URL.
                    GlideUtil
                            .requestWithContext(context)
                            .load(TextUtils.isEmpty(shareData.getImgUrl()) ? (Object) Integer.valueOf(2131624132) : (Object) shareData.getImgUrl())
                            .apply(mRequestOptions)
                            .into(goodIv);
                } catch (GlideUtil.GlideException e) {
                    // Glide failures are only logged; the text fields below are still filled.
                    e.printStackTrace();
                }
                goodTv.setText(shareData.getCommodityName());
                descText.setText(shareData.getShareDes());
            }

            // The send status is bound after the content so that it sits with the finished card.
            bindStatus(holder, rightClickListener);

        }
    }

    public static CommodityShareData getShareData(CommodityShareMessage message){
        return message.shareData;
    }



    /**
     * Decodes with the charset name from TextCodec. An unsupported charset
     * (UnsupportedEncodingException is an IOException) or malformed JSON is logged and leaves
     * shareData as it was.
     */
    public final void parseShareData(byte[] data){
        try {
            String str = new String(data, TextCodec.decryptText(""));
            this.shareData = new Gson().fromJson(str, CommodityShareData.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(TextCodec.decryptText(""),TextCodec.decryptText(""));
        }
    }
}
