/*
 * Wraps an IM custom message whose payload is JSON describing a group share, turning it into
 * GroupShareData and drawing a card with the group name that opens the group share dialog when
 * tapped. Received messages are parsed from the custom element's bytes. Outgoing ones are built by
 * serialising a GroupShareExtra with Gson into a new custom message and then parsing that same
 * JSON back. If parsing fails, groupShareData stays null and bindView draws no card.
 */
package chat.message;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.GroupShareData;
import net.evretro.hsj.net.bean.GroupShareExtra;

import app.im.GroupController;
import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

/**
 * 群组分享消息item，显示群名，点击打开群分享
 * */
public class GroupShareMessageItem extends ChatMessageItem {
    /**
     * Null until parseShareData succeeds; bindView only inflates the share card when this is set.
     */
    public GroupShareData groupShareData;

    public GroupShareMessageItem(V2TIMMessage msg) {
        message = msg;
        parseShareData(msg.getCustomElem().getData());
    }

    public GroupShareMessageItem(GroupShareExtra groupShareData) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(groupShareData);
        // The link summary string is used as the message description, the same text buildSummary
        // returns, so conversation previews match the list summary.
        message = V2TIMManager.getMessageManager().createCustomMessage(jsonStr.getBytes(), ResourceHelper.getString(R.string.chat_last_message_link), TextCodec.decryptText("").getBytes());
        // Reading back the JSON just sent, instead of keeping the GroupShareExtra, fills
        // groupShareData through the same path as a received message.
        parseShareData(jsonStr.getBytes());
    }

    @Override
    public SpannableStringBuilder buildSummary(float avatarSize, boolean isSelf) {
        return new SpannableStringBuilder(ResourceHelper.getString(R.string.chat_last_message_link));
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, final Context context, View.OnClickListener onRetry) {
        clearHolder(holder);
        // A revoked message keeps the revoke rendering and gets no share card or click handler.
        if (applyRevokedState(holder)) return;
        if (groupShareData != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with attachToRoot false so the container supplies layout params, then added
            // explicitly on the next lines.
            View shareContainer = inflater.inflate(R.layout.item_chat_part_share, bindContainer(holder), false);
            RelativeLayout container = bindContainer(holder);
            container.addView(shareContainer);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        // The dialog needs an Activity, so with any other Context the tap is
                        // ignored.
                        GroupController.showGroupShareDialog((Activity) context, getGroupShareData(GroupShareMessageItem.this), null);
                    }
                }
            });
            TextView courseNameTv = shareContainer.findViewById(R.id.tv_course_name);
            courseNameTv.setText(groupShareData.getGroupName());
            bindStatus(holder, onRetry);
        }
    }

    public static GroupShareData getGroupShareData(GroupShareMessageItem groupShareMessageItem) {
        return groupShareMessageItem.groupShareData;
    }

    public final void parseShareData(byte[] data) {
        try {
            // The bytes are decoded with the charset name TextCodec returns; an unknown charset
            // raises UnsupportedEncodingException, which the IOException branch catches.
            String jsonStr = new String(data, TextCodec.decryptText(""));
            Gson gson = new Gson();
            groupShareData = gson.fromJson(jsonStr, GroupShareData.class);
        } catch (IOException | JsonSyntaxException e) {
            // Failures are only logged, so groupShareData keeps its earlier value, null when
            // called from a constructor.
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
    }
}
