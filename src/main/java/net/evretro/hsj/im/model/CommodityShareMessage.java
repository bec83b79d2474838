/*
 * Wraps an IM custom message whose payload is a JSON-serialized CommodityShareData. A received
 * message is parsed from its bytes, and a locally built message is serialized and then parsed
 * back, so both paths fill shareData the same way. getSummary picks the conversation-list text
 * from the message description, then the data's type text, then a fixed string resource. bindView
 * inflates a product card into the chat row and makes the whole content area open the shared URL
 * on tap.
 */
package net.evretro.hsj.im.model;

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

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.im.model.ImageOptions;
import links.LinkOpener;
import net.evretro.hsj.R;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.CommodityShareData;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.StringDecoder;
import ui2.ActivityUtils;

public class CommodityShareMessage extends BaseChatMessage {


    /**
     * Null when the payload could not be decoded or parsed, or when the JSON was the literal null;
     * bindView then adds no card.
     */
    private CommodityShareData shareData;

    public CommodityShareMessage(V2TIMMessage item) {
        super();
        this.message = item;
        // The message must carry a custom element, since its data is read directly here.
        parseShareData(item.getCustomElem().getData());
    }

    private void parseShareData(byte[] customData) {
        Gson gson = new Gson();
        try {
            // The charset name comes from StringDecoder; an unsupported name throws an IOException
            // subclass, which is caught below with malformed JSON and leaves shareData unchanged.
            String shareStr = new String(customData, StringDecoder.decode(""));
            shareData = gson.fromJson(shareStr, CommodityShareData.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public CommodityShareMessage(CommodityShareData data) {
        super();
        String str = new Gson().toJson(data);

        // This default is replaced by the data's own type text when present, and it becomes the
        // custom element description that getSummary reads first.
        String desc = ResourceHelper.getString(R.string.message_summary_product_share);

        if (data != null && !TextUtils.isEmpty(data.getTypeDesc())) {
            desc = data.getTypeDesc();
        }

        this.message = V2TIMManager.getMessageManager().createCustomMessage(str.getBytes(),
                desc,
                StringDecoder.decode("").getBytes());

        // Parses the bytes just sent so shareData matches what a receiver would see; a null data
        // serializes to the text null and gives a null shareData.
        parseShareData(str.getBytes());
    }


    @Override
    public SpannableStringBuilder getSummary(float textSize, boolean showPrefix) {
        // Order of fallback: stored description, then the parsed type text, then the fixed
        // resource string.
        if (message != null && message.getCustomElem() != null) {
            String desc = message.getCustomElem().getDescription();
            if (!TextUtils.isEmpty(desc)) {
                return new SpannableStringBuilder(desc);
            }
        }
        if (shareData != null && !TextUtils.isEmpty(shareData.getTypeDesc())) {
            return new SpannableStringBuilder(shareData.getTypeDesc());
        }
        return new SpannableStringBuilder(ResourceHelper.getString(R.string.message_summary_product_share));
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener clickListener) {
        prepareHolder(holder);
        // 加载消息状态
        if (bindStatus(holder)) {
            return;
        }
        if (shareData == null) {
            return;
        }
        // 加载消息内容
        View itemView = LayoutInflater.from(context).inflate(R.layout.message_custom_share, getContentLayout(holder), false);
        RelativeLayout messageLayout = getContentLayout(holder);
        messageLayout.addView(itemView);

        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareData != null && shareData.getUrl() != null) {
                    // LinkOpener needs an Activity, so a non-Activity context is resolved through
                    // ActivityUtils.
                    if (context instanceof Activity) {
                        LinkOpener.openLink((Activity) context, shareData.getUrl(), "", VerifyLinkSource.CHAT);
                    } else {
                        LinkOpener.openLink(ActivityUtils.findActivity(context), shareData.getUrl(), "", VerifyLinkSource.CHAT);
                    }
                }
            }
        });
        ImageView sdvImage = itemView.findViewById(R.id.sdv_image);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        TextView tvBrief = itemView.findViewById(R.id.tv_brief);

        if (shareData != null) {
            ImageOptions config = new ImageOptions().withDefaults();
            try {
                // An empty image URL loads the bundled default cover instead of a remote image.
                GlideUtil.requestWithContext(context).load(TextUtils.isEmpty(shareData.getImgUrl()) ? R.drawable.default_item_cover
                        : shareData.getImgUrl()).apply(config).into(sdvImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            tvTitle.setText(shareData.getCommodityName());
            tvBrief.setText(shareData.getShareDes());
        }
        // Reached only after a successful bind; the early returns above skip it.
        completeBind(holder, clickListener);
    }


}
