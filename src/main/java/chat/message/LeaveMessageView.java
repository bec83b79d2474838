/*
 * Chat card for a custom message whose payload is JSON, decoded with Gson into
 * LocalLeaveMessageData. Both constructors end in parseLeaveMessage. One reads the custom element
 * of an existing message. The other serialises the given data, wraps it in a new custom message
 * and parses it back. bindView inflates the card layout, fills in the cover image, title, price
 * and button, and wires two click targets. The button forwards to the shared clickListener, and
 * the card body opens a web page built from the product id. If parsing fails, leaveMessageData
 * stays null and bindView adds nothing.
 */
package chat.message;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.LocalLeaveMessageData;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.MaskRImageView;

import app.RoundedCornersTransformation;
import app.StringConstants;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import net.evretro.draw.utils.ResourceHelper;

import density.DensityUtil;

public class LeaveMessageView extends ChatMessageItem {
    public LocalLeaveMessageData leaveMessageData;

    @Override
    public boolean isCardMessage() {
        return true;
    }

    @Override
    public SpannableStringBuilder buildSummary(float density, boolean compact) {
        return new SpannableStringBuilder("");
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, final Context context, final View.OnClickListener actionListener) {
        this.clearHolder(holder);

        if (this.applyRevokedState(holder)) {
            return;
        }
        // Null when parsing failed: the container stays empty and no status is bound.
        if (leaveMessageData != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            RelativeLayout container = this.bindContainer(holder);
            // Inflated without attaching, and added to the container only after all its views are
            // filled.
            View layout = inflater.inflate(R.layout.message_contract, container, false);
            MaskRImageView iv_image = layout.findViewById(R.id.iv_image);
            TextView tv_title = layout.findViewById(R.id.tv_title);
            TextView tv_price = layout.findViewById(R.id.tv_price);
            TextView tv_submit = layout.findViewById(R.id.tv_submit);
            // Card background is rounded 8dp in the theme's surface colour, and the button is
            // rounded 6dp in the accent colour.
            layout.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(8.0F), ThemeUtils.resolveThemeAttr(context, R.attr.colorSurface).data));
            tv_submit.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(6.0F), net.evretro.hsj.utils.ThemeUtils.getAccentColor(context)));
            tv_submit.setText(ResourceHelper.getString(R.string.contract_chat));
            try {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.default_load_photo_bg)
                        .transform(new RoundedCornersTransformation(5));
                GlideUtil.requestWithContext(context)
                        .load(leaveMessageData.getCoverUrl())
                        .apply(options)
                        .into(iv_image);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }

            tv_title.setText(leaveMessageData.getTitle());

            // A range is shown only when both prices are non-empty and max parses greater than
            // min, e.g. min "10" and max "25". Equal values show min alone. A non-numeric price
            // throws NumberFormatException, which is not caught here.
            if (!leaveMessageData.getMaxPrice().isEmpty() && !leaveMessageData.getMinPrice().isEmpty()
                    && Float.valueOf(leaveMessageData.getMaxPrice()) > Float.valueOf(leaveMessageData.getMinPrice())) {
                tv_price.setText(TextCodec.decryptText("") + leaveMessageData.getMinPrice() + TextCodec.decryptText("") + leaveMessageData.getMaxPrice());
            } else {
                tv_price.setText(TextCodec.decryptText("") + leaveMessageData.getMinPrice());
            }

            // The data is set as the button's tag so the shared clickListener can read it from the
            // clicked view.
            tv_submit.setTag(leaveMessageData);

            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }

                }
            });
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The body opens the web page with an empty title, the URL being the
                    // StringConstants prefix followed by the product id.
                    WebViewActivity.launchWithOptions(v.getContext(), "", StringConstants.loadPrefix() + leaveMessageData.getProductId(), false);
                }
            });

            RelativeLayout messageContainer = this.bindContainer(holder);
            messageContainer.addView(layout);
            this.bindStatus(holder, actionListener);

            // Visibility of the whole container follows isShowMessage and is applied after the
            // status is bound.
            messageContainer.setVisibility(leaveMessageData.isShowMessage() ? View.VISIBLE : View.GONE);
        }
    }

    public LeaveMessageView(V2TIMMessage message) {
        this.message = message;
        // For a received message the payload is the raw data of its custom element.
        this.parseLeaveMessage(message.getCustomElem().getData());
    }


    public final void parseLeaveMessage(byte[] data) {
        try {
            // The charset name comes from TextCodec. An unknown name throws
            // UnsupportedEncodingException, which is an IOException and is caught below together
            // with malformed JSON.
            String json = new String(data, TextCodec.decryptText(""));
            this.leaveMessageData = new Gson().fromJson(json, LocalLeaveMessageData.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }

    }


    public LeaveMessageView(LocalLeaveMessageData data) {
        String json = new Gson().toJson(data);
        this.message = V2TIMManager.getMessageManager()
                .createCustomMessage(json.getBytes(), "", TextCodec.decryptText("").getBytes());
        // Parsing the bytes just sent fills leaveMessageData from the JSON form instead of keeping
        // the caller's object.
        this.parseLeaveMessage(json.getBytes());
    }
}
