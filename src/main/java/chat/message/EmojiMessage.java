/*
 * Chat message item for face elements of two kinds. Index -1 carries a custom bitmap in the
 * element's data. Any other index names a built-in emoji, and the data holds its name. The
 * receiving constructor rebuilds an Emoji from the face element, and the sending constructor
 * builds a face message from an Emoji. bindView draws the image as a 100dp square, or falls back
 * to a text bubble showing the filter text when no bitmap loads.
 */
package chat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Locale;

import net.evretro.hsj.R;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.im.view.face.Emoji;
import net.evretro.hsj.view.MaskImageView;

import density.DensityUtil;
import app.util.BitmapUtils;
import app.text.TextCodec;
import app.emoji.EmojiManager;
import app.session.ErrorMessages;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

public class EmojiMessage extends ChatMessageItem {

    public EmojiMessage(V2TIMMessage msg) {
        message = msg;

        V2TIMFaceElem faceElem = msg.getFaceElem();
        emoji = new Emoji();
        emoji.setIndex(faceElem.getIndex());
        // The index also serves as the emoji's id.
        emoji.setId(faceElem.getIndex());

        // -1 marks a custom sticker whose data bytes are decoded into the icon bitmap.
        if (faceElem.getIndex() == -1) {
            emoji.setIcon(BitmapUtils.fromBytes(faceElem.getData()));
        } else if (faceElem.getData() != null) {
            // Built-in emoji with data: the filter is the data text placed between two decoded
            // strings, and the raw data text becomes the name.
            emoji.setFilter(TextCodec.decryptText("Mw==") + new String(faceElem.getData()) + TextCodec.decryptText("NQ=="));
            emoji.setName(new String(faceElem.getData()));
        } else {
            // Built-in index with no data: the filter is set to the emoji-loss string and the name
            // is not set.
            emoji.setFilter(ResourceHelper.getString(R.string.emoji_loss));
        }
    }

    public EmojiMessage(Emoji emoji) {
        this.emoji = emoji;
        // Custom icons are sent as PNG bytes, and built-in ones send their filter text. With an
        // index other than -1 and an empty filter, neither branch assigns message.
        if (this.emoji.getIndex() == -1) {
            message = V2TIMManager.getMessageManager().createFaceMessage(this.emoji.getIndex(), BitmapUtils.toBytes(this.emoji.getIcon(), Bitmap.CompressFormat.PNG));
        } else if (!TextUtils.isEmpty(this.emoji.getFilter())) {
            message = V2TIMManager.getMessageManager().createFaceMessage(this.emoji.getIndex(), this.emoji.getFilter().getBytes());
        }
    }

    public Emoji emoji;

    @Override
    public SpannableStringBuilder buildSummary(float pixel, boolean showName) {
        SpannableStringBuilder stringBuilder;
        String summary = getRevokeText();
        if (summary != null) {
            return new SpannableStringBuilder(summary);
        }
        // Falls back to the emoji-loss string when the filter is empty; emoji must be non-null.
        if (!TextUtils.isEmpty(emoji.getFilter())) {

            stringBuilder = new SpannableStringBuilder(emoji.getFilter());
        } else {
            summary = ResourceHelper.getString(R.string.emoji_loss);
            stringBuilder = new SpannableStringBuilder(summary);
        }
        return stringBuilder;
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, final Context context, View.OnClickListener onClickListener) {
        clearHolder(holder);
        if (applyRevokedState(holder)) {
            return;
        }
        // margin20 holds 100dp converted to pixels and is used as both the width and the height of
        // the image.
        int margin20 = DensityUtil.dpToPx(100.0F);
        MaskImageView imageView = new MaskImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (emoji.getIndex() == -1) {
            imageView.setImageBitmap(emoji.getIcon());
            bindContainer(holder).addView(imageView, new RelativeLayout.LayoutParams(margin20, margin20));
        } else {
            // The asset path is the pattern from ErrorMessages.getDirectory for this index,
            // formatted with the index under the default locale. margin20 is passed to loadBitmap
            // as the size.
            Bitmap bitmap = EmojiManager.loadBitmap(context, String.format(Locale.getDefault(), ErrorMessages.getDirectory(emoji.getIndex()), emoji.getIndex()), margin20);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                bindContainer(holder).addView(imageView, new RelativeLayout.LayoutParams(margin20, margin20));
            } else {
                // When no bitmap loads, the filter text is shown instead: white for the user's own
                // messages, black for others.
                int color;
                if (isSelfMessage()) {
                    // 自己的消息
                    color = context.getResources().getColor(com.meishu.sdk.R.color.white);
                } else {
                    // 他人的消息
                    color = context.getResources().getColor(R.color.tv_black);
                }
                // Inflated with a null parent, so addView below gives it default layout params
                // rather than ones from the layout's root.
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_problem_user_only, null);
                textView.setTextColor(color);

                int margin = DisplayUtils.dpToPx(13.0F);
                textView.setPadding(margin, margin, margin, margin);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setText(emoji.getFilter());

                bindContainer(holder).addView(textView);
            }
        }
        // Status is bound on every path except the revoked one.
        bindStatus(holder, onClickListener);
    }
}
