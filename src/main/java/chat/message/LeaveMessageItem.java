/*
 * Represents a card message whose IM custom element carries a leave-message payload as JSON: cover
 * URL, title, price range, product ID and user ID. One constructor parses an incoming message's
 * custom data with Gson. The other serialises LocalLeaveMessageData, wraps it in a new custom
 * message, and parses the same bytes back, so leaveMessage is filled the same way on both paths.
 * bindView inflates the card into the bubble layout that isCardMessage selects, loads the cover
 * with Glide, and passes clicks to clickListener.
 */
package chat.message;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.LeaveMessageData;
import net.evretro.hsj.model.LocalLeaveMessageData;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.MaskRImageView;

import app.AppState2;
import app.RoundedCornersTransformation;
import density.DensityUtil;
import app.text.TextCodec;
import app.theme2.ThemeDrawables;
import net.evretro.draw.utils.ResourceHelper;

public class LeaveMessageItem extends ChatMessageItem {
    /**
     * Stays null if parsing fails; bindView then leaves the row empty after clearHolder.
     */
    public LeaveMessageData leaveMessage;

    @Override
    public boolean isCardMessage() {
        return true;
    }

    public LeaveMessageItem(V2TIMMessage msg) {
        message = msg;
        // The message must carry a custom element, since its data is read directly.
        parseLeaveMessage(msg.getCustomElem().getData());
    }

    @Override
    public SpannableStringBuilder buildSummary(float size, boolean compact) {
        // Revoke text takes priority; otherwise a fixed unsupported-card string is returned for
        // both size and compact settings.
        String text = getRevokeText();
        if (text != null) return new SpannableStringBuilder(text);
        return new SpannableStringBuilder(ResourceHelper.getString(R.string.chat_card_message_unsupported));
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener retryListener) {
        // Runs before the revoke and null checks so that a recycled holder is emptied even when
        // nothing new is drawn.
        clearHolder(holder);
        if (applyRevokedState(holder)) {
            return;
        }
        if (leaveMessage == null) {
            return ;
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_chat_card_message, bindContainer(holder), false);
        MaskRImageView imageView = itemView.findViewById(R.id.image_view);
        TextView titleView = itemView.findViewById(R.id.text_title_view);
        TextView priceView = itemView.findViewById(R.id.text_price_view);
        TextView actionView = itemView.findViewById(R.id.text_reply_action);
        itemView.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(8), ThemeUtils.resolveThemeAttr(context, R.attr.colorBackgroundLayout).data));
        actionView.setBackground(ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(6), net.evretro.hsj.utils.ThemeUtils.getAccentColor(context)));
        // The button reads "reply" only when a user is logged in and owns the card's user ID; in
        // every other case, including no logged-in user, it reads "leave message".
        if (AppState2.currentUser!= null && AppState2.currentUser.getId() == leaveMessage.getUserId()) {
            actionView.setText(ResourceHelper.getString(R.string.reply_message));
        } else {
            actionView.setText(ResourceHelper.getString(R.string.leave_message));
        }
        try {
            // Uses error drawable lt and 5-unit rounded corners. A GlideException is only printed,
            // which leaves the image view without a new image.
            RequestOptions rectOptions = new RequestOptions().error(R.drawable.lt).transform(new RoundedCornersTransformation( 5));
            GlideUtil.requestWithContext(context).load(leaveMessage.getCoverUrl()).apply(rectOptions).into(imageView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
        titleView.setText(leaveMessage.getTitle());
        // Example: min "10" and max "25" gives a range made of the prefix, the min, a decoded
        // separator and the max. Max "10" with min "10", or an empty max, shows only the prefixed
        // min.
        if(leaveMessage.getMaxPrice().isEmpty() == false && leaveMessage.getMinPrice().isEmpty() == false && Float.valueOf(leaveMessage.getMaxPrice())>Float.valueOf(leaveMessage.getMinPrice())){
            priceView.setText(TextCodec.decryptText("") + leaveMessage.getMinPrice() + TextCodec.decryptText("") + leaveMessage.getMaxPrice());
        }else{
            priceView.setText(TextCodec.decryptText("") + leaveMessage.getMinPrice());
        }
        // The product ID goes into the view's plain tag, and Boolean false is stored under the
        // text_title_view key.
        itemView.setTag(leaveMessage.getProductId());
        itemView.setTag(R.id.text_title_view, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        // This bindContainer call repeats the label and time binding but returns the same
        // bubbleLayout.
        bindContainer(holder).addView(itemView);
        bindStatus(holder, retryListener);
    }

    /**
     * Decodes the bytes with the charset named by a decoded string; IOException covers an
     * unsupported charset name. On failure it only logs, leaving leaveMessage unchanged, which is
     * null when called from a constructor.
     */
    public final void parseLeaveMessage(byte[] data) {
        try {
            Gson gson = new Gson();
            String json = new String(data, TextCodec.decryptText(""));
            leaveMessage = gson.fromJson(json, LeaveMessageData.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
    }

    /**
     * Copies six fields into a new LeaveMessageData and does not change the source.
     */
    public final LeaveMessageData toLeaveMessageData(LocalLeaveMessageData siMessage) {
        LeaveMessageData data = new LeaveMessageData();
        data.setCoverUrl(siMessage.getCoverUrl());
        data.setMaxPrice(siMessage.getMaxPrice());
        data.setMinPrice(siMessage.getMinPrice());
        data.setProductId(siMessage.getProductId());
        data.setTitle(siMessage.getTitle());
        data.setUserId(siMessage.getUserId());
        return data;
    }

    public LeaveMessageItem(LocalLeaveMessageData siMessage) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(toLeaveMessageData(siMessage));
        // The SDK call takes the JSON bytes as data, the unsupported-card text as the description,
        // and decoded bytes as the extension.
        message = V2TIMManager.getMessageManager().createCustomMessage(jsonString.getBytes(), ResourceHelper.getString(R.string.chat_card_message_unsupported), TextCodec.decryptText("").getBytes());
        parseLeaveMessage(jsonString.getBytes());
    }
}
