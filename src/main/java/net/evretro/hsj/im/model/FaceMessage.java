/*
 * Wraps an IM face message as an Emoji and renders it in the chat list. A face index of -1 marks a
 * custom image whose bytes travel in the element and become a bitmap; any other index is a
 * built-in face, shown from a cached image file or, if that file cannot be loaded, as a text
 * bubble. buildContentText gives the text summary, falling back to the same string resource as the
 * receiving constructor.
 */
package net.evretro.hsj.im.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Locale;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.chat.cache.CacheConfig;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.im.view.face.Emoji;
import net.evretro.hsj.im.view.face.EmojiLoader;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.hsj.view.MaskImageView;

public class FaceMessage extends ChatMessageItem {
    private Emoji emoji;

    public FaceMessage(V2TIMMessage v2TIMMessage) {
        this.message = v2TIMMessage;
        V2TIMFaceElem faceElem = v2TIMMessage.getFaceElem();
        Emoji emoji = new Emoji();
        this.emoji = emoji;
        emoji.setResId(faceElem.getIndex());
        // Index -1 means the data holds image bytes, which are converted to the bitmap that
        // bindView shows.
        if (faceElem.getIndex() == -1) {
            this.emoji.setBitmap(com.vondear.rxtools.OooOOO0.OooO0O0(faceElem.getData()));
        } else if (faceElem.getData() != null) {
            Emoji emoji2 = this.emoji;
            // For a built-in face the data bytes become the face's text, wrapped between two fixed
            // strings; bindView shows this text when no cached image loads.
            emoji2.setText(StringDecrypter.decrypt("") + new String(faceElem.getData()) + StringDecrypter.decrypt(""));
        } else {
            Emoji emoji3 = this.emoji;
            emoji3.setText(ResourceHelper.getString(xorDecodeInt(2114978628)));
        }
    }

    public FaceMessage(Emoji emoji) {
        this.emoji = emoji;
        // Mirrors the receiving constructor: a custom image is sent as PNG bytes with index -1, a
        // built-in face as its text bytes.
        if (emoji.getResId() == -1) {
            this.message = V2TIMManager.getMessageManager().createFaceMessage(emoji.getResId(), com.vondear.rxtools.OooOOO0.OooO00o(emoji.getBitmap(), Bitmap.CompressFormat.PNG));
        } else if (!TextUtils.isEmpty(emoji.getText())) {
            this.message = V2TIMManager.getMessageManager().createFaceMessage(emoji.getResId(), emoji.getText().getBytes());
        }
    }

    // Decodes an int by XOR-ing each of its bytes with the key's low byte.
    private static int xorDecodeInt(int encoded) {
        int[] b = new int[4];
        b[3] = (encoded >> 24) & 255;
        b[2] = (encoded >> 16) & 255;
        b[1] = (encoded >> 8) & 255;
        b[0] = encoded & 255;
        for (int i = 0; i < b.length; i++) {
            b[i] = b[i] ^ 0x134f8f01;
        }
        return (b[0] & 255) | ((b[1] & 255) << 8) | ((b[2] & 255) << 16) | ((b[3] & 255) << 24);
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder viewHolder, Context context, final View.OnClickListener onClickListener) {
        clearContent(viewHolder);
        if (showRecalled(viewHolder)) {
            return;
        }
        // The returned pixel size is used as both width and height of the image view.
        int dpToPx = com.scwang.smartrefresh.layout.OooO0oO.o00oO0o.OooO0O0(100.0f);
        MaskImageView maskImageView = new MaskImageView(context);
        maskImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (this.emoji.getResId() == -1) {
            maskImageView.setImageBitmap(this.emoji.getBitmap());
            bindContainer(viewHolder).addView(maskImageView, new RelativeLayout.LayoutParams(dpToPx, dpToPx));
        } else {
            // The CacheConfig path is used as a format string with the face index as its argument,
            // and the bitmap is loaded scaled to the same size.
            Bitmap loadScaledBitmap = EmojiLoader.loadScaledBitmap(context, String.format(Locale.getDefault(), CacheConfig.buildPath(this.emoji.getResId()), Integer.valueOf(this.emoji.getResId())), dpToPx);
            if (loadScaledBitmap != null) {
                maskImageView.setImageBitmap(loadScaledBitmap);
                bindContainer(viewHolder).addView(maskImageView, new RelativeLayout.LayoutParams(dpToPx, dpToPx));
            } else {
                // No cached image could be loaded, so fall back to a text bubble whose colour
                // depends on whether the local user sent the message.
                int color = isSelf() ? context.getResources().getColor(xorDecodeInt(2114388796)) : context.getResources().getColor(xorDecodeInt(2114388230));
                // Inflated with a null parent, so the layout's root params are not applied; the
                // view is added with the container's defaults.
                TextView textView = (TextView) LayoutInflater.from(context).inflate(xorDecodeInt(2114781987), null);
                textView.setTextColor(color);
                int dpToPx2 = DisplayUtils.dpToPx(13.0f);
                textView.setPadding(dpToPx2, dpToPx2, dpToPx2, dpToPx2);
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 15sp with 13dp padding on
                // every side.
                textView.setTextSize(2, 15.0f);
                textView.setText(this.emoji.getText());
                bindContainer(viewHolder).addView(textView);
            }
        }
        // Reached on every non-recalled path, whichever view was added.
        updateSendStatus(viewHolder, onClickListener);
    }

    @Override
    public SpannableStringBuilder buildContentText(float f, boolean z) {
        SpannableStringBuilder spannableStringBuilder;
        String statusLabel = getStatusLabel();
        // A non-null status label wins; otherwise the emoji text is used, or the fixed fallback
        // string when that text is empty.
        if (statusLabel != null) {
            return new SpannableStringBuilder(statusLabel);
        }
        if (!TextUtils.isEmpty(this.emoji.getText())) {
            spannableStringBuilder = new SpannableStringBuilder(this.emoji.getText());
        } else {
            spannableStringBuilder = new SpannableStringBuilder(ResourceHelper.getString(xorDecodeInt(2114978628)));
        }
        return spannableStringBuilder;
    }
}
