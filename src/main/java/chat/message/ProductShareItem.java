/*
 * Represents a shared-product message whose custom element holds JSON with content text and a
 * link. parseShareData fills a ProductShareRemarkModel with whichever of the two keys are present.
 * Because isCardMessage is not overridden, bindView places the card in the self or normal layout
 * rather than the bubble. Tapping the action button opens the link through DeepLinkHandler with
 * VerifyLinkSource.CHAT, and a click on the container is handed to
 * SocialHelper.openUserCenterDefault.
 */
package chat.message;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.R;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.ProductShareRemarkModel;
import net.evretro.hsj.view.CircleCropTransformation;

import app.collect.SocialHelper;
import app.draft.db.DeepLinkHandler;
import app.RoundedCornersTransformation;
import density.DensityUtil;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import net.evretro.draw.utils.ResourceHelper;
import ui2.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductShareItem extends ChatMessageItem {
    public RequestOptions imageOptions = new RequestOptions()
            .placeholder(R.drawable.header1)
            .error(R.drawable.header1)
            .fitCenter()
            .transform(new CircleCropTransformation());
    public RequestOptions roundedOptions = new RequestOptions().transform(new RoundedCornersTransformation(4));
    /**
     * parseShareData always assigns a fresh model before parsing, so after any parse this is
     * non-null even if some fields were never set.
     */
    public ProductShareRemarkModel shareModel;

    public ProductShareItem(V2TIMMessage msg) {
        this.message = msg;
        parseShareData(msg.getCustomElem().getData());
    }

    /**
     * Static accessor for the parsed model of the given item.
     */
    public static ProductShareRemarkModel getShareModel(ProductShareItem item) {
        return item.shareModel;
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener retryListener) {
        clearHolder(holder);
        if (applyRevokedState(holder)) {
            return;
        }
        if (shareModel == null) {
            parseShareData(getCustomElem(message).getData());
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_chat_share_product, bindContainer(holder), false);
        TextView textView = itemView.findViewById(R.id.text_content);
        TextView actionView = itemView.findViewById(R.id.text_open_link);
        itemView.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(8), ThemeUtils.resolveThemeAttr(context, R.attr.colorBackgroundLayout).data));
        actionView.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(6), net.evretro.hsj.utils.ThemeUtils.getAccentColor(context)));
        // Without a model the card keeps its layout's default text and the action button gets no
        // listener.
        if (shareModel != null) {
            textView.setText(shareModel.getContent());
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read from shareModel when the tap happens, and the activity is
                    // found from the binding context.
                    DeepLinkHandler.openUriString(ActivityUtils.findActivity(context), shareModel.getLink(), "", VerifyLinkSource.CHAT);
                }
            });
        }
        ViewGroup container = bindContainer(holder);
        container.addView(itemView);
        // Passes the container's tag, cast to Integer, to SocialHelper.openUserCenterDefault;
        // clearHolder removes this listener on the next bind.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialHelper.openUserCenterDefault(v.getContext(), (Integer) v.getTag());
            }
        });
        bindStatus(holder, retryListener);
    }


    /**
     * Each key is checked with has before getString, so a missing key leaves that field unset
     * instead of throwing. Malformed JSON or an unsupported charset name is logged and leaves the
     * fresh, empty model in place.
     */
    public final void parseShareData(byte[] data) {
        shareModel = new ProductShareRemarkModel();
        try {
            String json = new String(data, TextCodec.decryptText(""));
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(TextCodec.decryptText(""))) {
                shareModel.setContent(jsonObject.getString(TextCodec.decryptText("")));
            }
            if (jsonObject.has(TextCodec.decryptText(""))) {
                shareModel.setLink(jsonObject.getString(TextCodec.decryptText("")));
            }
        } catch (IOException | JSONException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
    }

    @Override
    public SpannableStringBuilder buildSummary(float size, boolean compact) {
        // Revoke text takes priority; otherwise the fixed product-share string is returned,
        // whatever the size or compact arguments.
        String text = getRevokeText();
        if (text != null) return new SpannableStringBuilder(text);
        return new SpannableStringBuilder(ResourceHelper.getString(R.string.item_product_share));
    }
}
