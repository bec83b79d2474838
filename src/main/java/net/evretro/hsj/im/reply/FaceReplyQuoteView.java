/*
 * Renders the quoted face element of a replied-to message inside the bubble_view container. A face
 * with index -1 is drawn from a bitmap built from the element's data. Any other index is loaded as
 * an image from a path built from that index and scaled to a square box. If that load yields
 * nothing, a text label colored by isSelf is shown instead. bubble_view is looked up only after
 * super(context) has inflated this class's layout.
 */
package net.evretro.hsj.im.reply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.vondear.rxtools.OooOOO0;

import java.util.Locale;

import net.evretro.hsj.StringDecoder;
import app.session.ErrorMessages;
import net.evretro.hsj.R;
import chat.message.ChatMessageItem;
import net.evretro.hsj.im.view.face.Emoji;
import net.evretro.hsj.im.view.face.EmojiLoader;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.DisplayUtils;
import net.evretro.hsj.view.MaskImageView;

public class FaceReplyQuoteView extends TUIReplyQuoteView {

    private RelativeLayout bubble_view;

    public FaceReplyQuoteView(Context context) {
        super(context);
        // Must run after super(context), which inflates reply_quote_message_bubble_face_content;
        // before inflation findViewById would find no such view.
        bubble_view = (RelativeLayout) findViewById(R.id.bubble_view);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.reply_quote_message_bubble_face_content;
    }

    @Override
    public void onDrawReplyQuote(ChatMessageItem msg) {
        // Side length in pixels of the square box, used both to scale the loaded bitmap and as the
        // image view's layout params.
        int replyFaceSize = o00oO0o.OooO0O0(50.0f);

        V2TIMFaceElem faceElem = msg.getMessage().getFaceElem();

        Emoji emoji = new Emoji();
        emoji.setResId(faceElem.getIndex());
        // Index -1 marks a face whose bitmap is built from the raw data; the text set in the other
        // branch is shown only if the indexed image fails to load.
        if (faceElem.getIndex() == -1) {
            emoji.setBitmap(OooOOO0.OooO0O0(faceElem.getData()));
        } else {
            if (faceElem.getData() != null) {
                emoji.setText(StringDecoder.decode("Mw==") + new String(faceElem.getData()) + StringDecoder.decode("NQ=="));
            } else {
                emoji.setText(ResourceHelper.getString(R.string.age_unknown));
            }
        }
        final MaskImageView faceContent = new MaskImageView(getContext());
        faceContent.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // resId was set from the element's index above, so this repeats the -1 test and picks the
        // same branch.
        if (emoji.getResId() == -1) {
            faceContent.setImageBitmap(emoji.getBitmap());
            bubble_view.addView(faceContent, new RelativeLayout.LayoutParams(replyFaceSize, replyFaceSize));
        } else {
            // The format string that ErrorMessages.getDirectory returns for this id receives the
            // id itself, giving the path that EmojiLoader loads.
            String path = String.format(Locale.getDefault(), ErrorMessages.getDirectory(emoji.getResId()),
                    emoji.getResId());
            Bitmap bmp = EmojiLoader.loadScaledBitmap(getContext(), path, replyFaceSize);
            // No bitmap for this path: fall back to a padded text view, sized by its own content,
            // whose color depends on whether the quoted message is the user's own.
            if (bmp == null) {
                int color = isSelf ? getContext().getResources().getColor(R.color.reply_message_self_face_content_color)
                        : getContext().getResources().getColor(R.color.reply_message_other_face_content_color);
                @SuppressLint("InflateParams") TextView tvEmoji = (TextView) LayoutInflater
                        .from(getContext()).inflate(R.layout.default_emoji_item, null);
                tvEmoji.setTextColor(color);
                int padding = DisplayUtils.dpToPx(13.0f);
                tvEmoji.setPadding(padding, padding, padding, padding);
                tvEmoji.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                tvEmoji.setText(emoji.getText());
                bubble_view.addView(tvEmoji);
            } else {
                faceContent.setImageBitmap(bmp);
                bubble_view.addView(faceContent, new RelativeLayout.LayoutParams(replyFaceSize, replyFaceSize));
            }
        }
    }
}
