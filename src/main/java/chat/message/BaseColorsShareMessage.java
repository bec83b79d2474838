/*
 * Chat message item that carries shared base-color data as JSON in an IM custom element. One
 * constructor reads the data from a received message. The other serializes a BaseColorsShareData
 * with Gson and builds a new custom message. Both fill shareData through parseData. buildSummary
 * returns the revoke text or a fixed string resource. bindView inflates a title card, and tapping
 * its container opens the import screen with the parsed data.
 */
package chat.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.IOException;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.im.ui.BaseColorsImportActivity;
import net.evretro.hsj.model.BaseColorsShareData;

import app.text.TextCodec;
import net.evretro.draw.utils.ResourceHelper;

public class BaseColorsShareMessage extends ChatMessageItem {

    /**
     * Wraps a received message and expects it to hold a custom element, because getCustomElem is
     * dereferenced directly.
     */
    public BaseColorsShareMessage(V2TIMMessage msg) {
        message = msg;
        V2TIMCustomElem customElem = msg.getCustomElem();
        parseData(customElem.getData());
    }

    public BaseColorsShareMessage(BaseColorsShareData data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        // The share title becomes the custom element's description, and the JSON goes in as its
        // data.
        message = V2TIMManager.getMessageManager().createCustomMessage(
                json.getBytes(),
                data.getTitle(),
                TextCodec.decryptText("").getBytes());
        // Parses the same JSON instead of keeping the argument, so shareData is built by Gson just
        // as it is on the receiving side.
        parseData(json.getBytes());
    }

    /**
     * Null when parsing failed; bindView then adds nothing for this message.
     */
    public BaseColorsShareData shareData;

    @Override
    public SpannableStringBuilder buildSummary(float pixel, boolean showName) {
        // A non-null revoke text takes priority over the share label.
        String summary = getRevokeText();
        if (summary != null) {
            return new SpannableStringBuilder(summary);
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(ResourceHelper.getString(R.string.base_color_share_message));
        return stringBuilder;
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, final Context context, View.OnClickListener onClickListener) {
        clearHolder(holder);
        if (applyRevokedState(holder)) {
            return;
        }
        if (shareData == null) {
            return;
        }

        // Inflated with attachToRoot false because the view is added to the container explicitly
        // below.
        View v = LayoutInflater.from(context).inflate(R.layout.item_snow_graph_msg, bindContainer(holder), false);
        TextView textView = v.findViewById(R.id.msg_title);
        textView.setText(shareData.getTitle());

        RelativeLayout container = bindContainer(holder);
        container.addView(v);

        // The listener sits on the whole container rather than on the inflated card, and it reads
        // shareData when tapped.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseColorsImportActivity.start(context, shareData);
            }
        });

        bindStatus(holder, onClickListener);
    }

    /**
     * The charset name comes from TextCodec. An unsupported charset (an IOException subclass) or
     * bad JSON is only logged, and shareData keeps its previous value.
     */
    public final void parseData(byte[] data) {
        String json = null;
        try {
            json = new String(data, TextCodec.decryptText(""));
            Gson gson = new Gson();
            shareData = gson.fromJson(json, BaseColorsShareData.class);
        } catch (IOException | JsonSyntaxException e) {
            Log.e(TextCodec.decryptText(""), TextCodec.decryptText(""));
        }
    }
}
