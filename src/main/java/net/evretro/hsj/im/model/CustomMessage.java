/*
 * Wraps an IM custom message whose data is UTF-8 JSON with "type", "text" and "param" keys. The
 * first constructor parses an incoming message and keeps its type and text. The second builds that
 * JSON from its arguments and creates the SDK message from it. The message shows only its text,
 * centred, with both bubble containers hidden.
 */
package net.evretro.hsj.im.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import net.evretro.hsj.im.adapter.ChatAdapter;

import chat.message.ChatMessageItem;

/**
 * 自定义消息：正在输入、隐藏消息、房间和系统提示；数据为 JSON {"type", "text", "param"}
 */
public class CustomMessage extends ChatMessageItem {

    public enum Type {
        INVALID, TYPING, HIDDEN, SYSTEM_TIP, ROOM_TIP
    }

    /**
     * Stays INVALID when the data is missing, isn't JSON, or names no known type.
     */
    private Type type = Type.INVALID;
    private String text;

    public CustomMessage(V2TIMMessage message) {
        this.message = message;
        V2TIMCustomElem elem = message.getCustomElem();
        if (elem != null && elem.getData() != null) {
            try {
                JSONObject json = new JSONObject(new String(elem.getData(), StandardCharsets.UTF_8));
                // A missing key falls back to "INVALID"; valueOf is case-sensitive, so an unknown
                // name such as "typing" throws IllegalArgumentException and ends as INVALID.
                type = Type.valueOf(json.optString("type", Type.INVALID.name()));
                text = json.optString("text", null);
            } catch (JSONException | IllegalArgumentException e) {
                type = Type.INVALID;
            }
        }
    }

    public CustomMessage(Type type, String text, String param) {
        this.type = type;
        this.text = text;
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.name());
            // putOpt leaves a key out when its value is null, so a null text or param doesn't
            // appear in the JSON.
            json.putOpt("text", text);
            json.putOpt("param", param);
        } catch (JSONException e) {
            // 键值都是字符串，不会发生
        }
        message = V2TIMManager.getMessageManager().createCustomMessage(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public Type getType() {
        return type;
    }

    @Override
    public SpannableStringBuilder buildSummary(float size, boolean compact) {
        // A null text gives an empty summary; size and compact are not used.
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener retryListener) {
        clearHolder(holder);
        // When applyRevokedState returns true, the row keeps that state and nothing else is drawn.
        if (applyRevokedState(holder)) {
            return;
        }
        // 提示文字居中显示，不带气泡
        holder.leftContainer.setVisibility(View.GONE);
        holder.rightContainer.setVisibility(View.GONE);
        // An empty or null text hides the text view.
        holder.textContent.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        holder.textContent.setText(text);
    }
}
