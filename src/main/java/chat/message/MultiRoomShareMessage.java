/*
 * Wraps a chat message whose custom payload is a JSON-serialized MultiRoomShareData. A received
 * message is parsed from its custom element's bytes. A locally created one is serialized into a
 * new custom message and then parsed back, so both paths fill shareData the same way. When bound
 * into a chat row it shows a share card and, on tap, broadcasts the parsed share data across the
 * app.
 */
package chat.message;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.model.MultiRoomShareData;

import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

/**
 * 多人房间消息类型
 */

public class MultiRoomShareMessage extends ChatMessageItem {

    /**
     * Parsed payload; it stays null when parsing fails, and then bindView adds no card.
     */
    public MultiRoomShareData shareData;

    public static MultiRoomShareData getShareData(MultiRoomShareMessage action) {
        return action.shareData;
    }

    public MultiRoomShareMessage(V2TIMMessage timMessage) {
        message = timMessage;
        // Expects the message to carry a custom element; its bytes are decoded as JSON straight
        // away.
        parseData(timMessage.getCustomElem().getData());
    }

    @Override
    public SpannableStringBuilder buildSummary(float centerTextSize, boolean textView) {
        // The summary is a fixed resource string and does not depend on the payload.
        return new SpannableStringBuilder(ResourceHelper.getString(R.string.share_room));
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener statusClicker) {
        clearHolder(holder);
        // A revoked message shows only its revoked state, with no card.
        if (applyRevokedState(holder)) {
            return;
        }
        if(null != shareData){
            // Inflated with the container as layout parent but not attached, so it gets the
            // container's layout params while the explicit addView below attaches it.
            View shareView = LayoutInflater.from(context).inflate(R.layout.item_multi_room_share, bindContainer(holder), false);
            RelativeLayout container = bindContainer(holder);
            container.addView(shareView);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //发送广播
                    Intent intent = new Intent(TextCodec.decryptText(""));
                    // shareData is read when the click happens, so the broadcast carries whatever
                    // parsing last stored.
                    intent.putExtra(TextCodec.decryptText(""), getShareData(MultiRoomShareMessage.this));
                    DrawApplication.getInstance().sendBroadcast(intent);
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
            // UnsupportedEncodingException, an IOException, hence the catch; on any failure
            // shareData keeps its previous value.
            shareData = gson.fromJson(new String(data, TextCodec.decryptText("")), MultiRoomShareData.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
    }

    //创建房间消息
    public MultiRoomShareMessage(MultiRoomShareData shareItem){
        Gson gson = new Gson();
        String data = gson.toJson(shareItem);
        message = V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(), ResourceHelper.getString(R.string.share_room), TextCodec.decryptText("").getBytes());
        // Parsing the freshly serialized bytes makes shareData hold exactly what the payload
        // carries.
        parseData(data.getBytes());
    }
}
