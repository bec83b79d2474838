/*
 * Wraps a chat message whose custom payload is a JSON-serialized WorkShareExtra. The payload is
 * parsed either from a received custom element or, for a new share, by serializing the extra into
 * a new custom message and parsing it back. Binding shows a card with the work image loaded
 * through Glide and a caption naming the sender. Tapping the card opens the work detail screen
 * when the work ID is positive and shows a toast otherwise.
 */
package chat.message;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.R;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.net.bean.WorkShareExtra;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

/**
 * 作品分享消息类型
 */

public class WorkShareMessage extends ChatMessageItem {

    public static WorkShareExtra getShareExtra(WorkShareMessage action) {
        return action.shareExtra;
    }

    /**
     * Parsed payload; it stays null when parsing fails, and then bindView adds no card.
     */
    public WorkShareExtra shareExtra;

    @Override
    public SpannableStringBuilder buildSummary(float centerTextSize, boolean textView) {
        // The summary is a fixed resource string and does not depend on the payload.
        return new SpannableStringBuilder(ResourceHelper.getString(R.string.share_work));
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, final Context context, View.OnClickListener statusClicker) {
        clearHolder(holder);
        // A revoked message shows only its revoked state, with no card.
        if (applyRevokedState(holder)) {
            return;
        }
        if (null != shareExtra) {
            View shareView = LayoutInflater.from(context).inflate(R.layout.item_share_work, bindContainer(holder), false);
            ImageView shareImage = shareView.findViewById(R.id.workImageView);
            // The source data is cached on disk; a placeholder shows while loading and an error
            // drawable shows on failure.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.work_normal)
                    .error(2131231216);
            try {
                GlideUtil.requestWithContext(context).
                        asBitmap()
                        .load(shareExtra.imgPath)
                        .apply(options)
                        .into(shareImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
            TextView desText = shareView.findViewById(R.id.messageText);
            // The sender name is formatted into the share caption.
            desText.setText(String.format(context.getString(R.string.share_name), shareExtra.senderName));
            RelativeLayout container = bindContainer(holder);
            container.addView(shareView);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A work ID of zero or below counts as unfinished work, so a toast is shown
                    // instead of opening details.
                    if (getShareExtra(WorkShareMessage.this).workId <= 0) {
                        ToastHelper.show(String.format(ResourceHelper.getString(R.string.work_not_complete), TextCodec.decryptText("")));
                        return;
                    }
                    Intent intent = new Intent(context, WorkDetailNewActivity.class);
                    // The work ID is passed as a string, followed by a fixed integer extra under
                    // another key.
                    intent.putExtra(TextCodec.decryptText(""), "" + getShareExtra(WorkShareMessage.this).workId);
                    intent.putExtra(TextCodec.decryptText(""), 13);
                    context.startActivity(intent);
                }
            });

            bindStatus(holder, statusClicker);
        }
    }

    //解析数据
    public final void parseData(byte[] data) {
        try {
            Gson gson = new Gson();
            // The String constructor that takes a charset name can throw
            // UnsupportedEncodingException, an IOException; on any failure shareExtra keeps its
            // previous value.
            shareExtra = gson.fromJson(new String(data, TextCodec.decryptText("")), WorkShareExtra.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
    }

    public WorkShareMessage(V2TIMMessage timMessage) {
        message = timMessage;
        // Expects the message to carry a custom element; its bytes are decoded right away.
        parseData(timMessage.getCustomElem().getData());
    }

    //创建作品消息
    public WorkShareMessage(WorkShareExtra shareExtra) {
        Gson gson = new Gson();
        String data = gson.toJson(shareExtra);
        message = V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(), TextCodec.decryptText(""), TextCodec.decryptText("").getBytes());
        // Parsing the serialized bytes makes shareExtra match exactly what the payload carries.
        parseData(data.getBytes());
    }

}
