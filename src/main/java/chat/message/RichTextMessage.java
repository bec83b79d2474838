/*
 * Builds and renders chat messages made of an ordered chain of text and face elements. For
 * display, the chained elements are collected and turned into a SpannableStringBuilder: text is
 * appended as Unicode, and each face becomes either a span over a scaled asset bitmap or an
 * asynchronously loaded image span. For sending, the Editable constructor walks its ImageSpans
 * from left to right and appends matching text and face elements to one message. The async image
 * spans call back into onSuccess, which redraws the bound TextView once every image counted during
 * the last build has loaded.
 */
package chat.message;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.vdurmont.emoji.EmojiParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.paint.adapter.PaintChatAdapter;

import density.DensityUtil;
import app.invite.AsyncImageSpan;
import app.invite.BitmapTagSpan;
import app.listener2.StringValueCallback;
import app.session.ErrorMessages;
import app.text.TextCodec;
import app.util3.DisplayUtils;
import app.util3.TextLinkifier;

import net.evretro.hsj.view.AtTextView.ClickLinkMovementMethod;

public class RichTextMessage extends ChatMessageItem implements StringValueCallback {
    /**
     * Number of async image spans created by the last buildSpannable call, and number of load
     * callbacks received since; both are reset at the start of every build.
     */
    public int totalImages = 0;
    public int loadedImages = 0;
    /**
     * The view created by the last bindView; onSuccess re-sets its text so loaded images get
     * drawn.
     */
    public TextView textView;

    public RichTextMessage(V2TIMMessage timMessage) {
        message = timMessage;
    }

    @Override
    public SpannableStringBuilder buildSummary(float centerTextSize, boolean textView) {
        // When getRevokeText returns a value, that text is the whole summary.
        String revoke = getRevokeText();
        if (revoke != null) {
            return new SpannableStringBuilder(revoke);
        }
        List<V2TIMElem> elemList = new ArrayList<>();
        V2TIMElem elem = null;
        // The text element wins over the face element as the starting point; collectElems fills
        // elemList from it and the elements chained to it.
        if (message.getTextElem() != null) {
            elem = message.getTextElem();
        } else if (message.getFaceElem() != null) {
            elem = message.getFaceElem();
        }
        collectElems(elem, elemList);
        boolean hasTextElem = false;
        for (int i = 0; i < elemList.size(); i++) {
            if (elemList.get(i) instanceof V2TIMTextElem) {
                hasTextElem = true;
                break;
            }
        }
        // centerTextSize becomes the face scale and the textView flag is passed as paint, so with
        // textView true each face appears as its subtitle text instead of an image.
        SpannableStringBuilder builder = buildSpannable(elemList, DrawApplication.getInstance(), centerTextSize, textView, false);
        if (!hasTextElem)
            builder.insert(0, "");
        return builder;
    }

    @Override
    public void bindExtra(PaintChatAdapter.PaintChatViewHolder holder, Context context, View.OnClickListener statusClicker, int pos, String thumb) {
        SpannableStringBuilder str = buildText(context, false);
        holder.nameText.setTextColor(ThemeUtils.resolveThemeAttr(context, R.attr.standardTextColor).data);
        String namePlus = ChatMessageItem.getDisplayName(message);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        int badgeLength = 0;
        // The badge is shown only when pos, as text, equals the sender ID; an ImageSpan draws the
        // badge bitmap over the whole badge string.
        if (String.valueOf(pos).equals(message.getSender())) {
            String badge = context.getResources().getString(R.string.paint_badge);
            builder.append(badge);
            badgeLength = badge.length();
            builder.setSpan(new ImageSpan(context, ChatMessageItem.getBadgeBitmap(), ImageSpan.ALIGN_BASELINE), 0, badgeLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int nameLength = namePlus.length();
        int prefixLength = defaultPrefix.length();
        builder.append(namePlus).append(defaultPrefix).append(String.valueOf(str));
        ForegroundColorSpan span = new ForegroundColorSpan(ThemeUtils.resolveThemeAttr(context, R.attr.chatTypeColor).data);
        // The color covers only the body after badge, name and prefix: for example, with a 2-char
        // badge, a 5-char name and a 1-char prefix it starts at offset 8. EXCLUSIVE_INCLUSIVE also
        // colors text later appended at the end.
        builder.setSpan(span, badgeLength + nameLength + prefixLength, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        holder.nameText.setText(builder);
        holder.nameText.setMovementMethod(ClickLinkMovementMethod.obtain());
        holder.badge.setVisibility(View.GONE);
        bindPaintStatus(holder, statusClicker);
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener statusClicker) {
        clearHolder(holder);
        if (applyRevokedState(holder)) {
            return;
        }
        // Inflated with no parent; the cast requires the layout's root to be a TextView.
        textView = (TextView) LayoutInflater.from(context).inflate(R.layout.chat_item_message, null);
        // Own messages use white text, others a dark text color; the same color is passed to the
        // linkifier.
        int textColorId = isSelfMessage() ? context.getResources().getColor(com.meishu.sdk.R.color.white) : context.getResources().getColor(R.color.text_dark);
        textView.setTextColor(textColorId);
        int padding = DisplayUtils.dpToPx(13);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        VerifyLinkSource verifyLinkSource = VerifyLinkSource.PRIVATE_CHAT;
        // Links are verified as group-chat links when the message has a group ID, otherwise as
        // private-chat links.
        if (null != message && !TextUtils.isEmpty(message.getGroupID())){
            verifyLinkSource = VerifyLinkSource.GROUP_CHAT;
        }
        textView.setText(TextLinkifier.linkify(buildText(context, false), textColorId, context, verifyLinkSource));
        textView.setMovementMethod(ClickLinkMovementMethod.obtain());
        bindContainer(holder).addView(textView);
        bindStatus(holder, statusClicker);
    }

    /**
     * size scales faces relative to a 26dp width; paint true turns every face into its subtitle
     * text; chat true replaces a tag span's text with one built from its label. The image counters
     * are reset here, so onSuccess only counts images from the latest build.
     */
    public SpannableStringBuilder buildSpannable(List<V2TIMElem> elemList, Context context, float size, boolean paint, boolean chat) {
        totalImages = 0;
        loadedImages = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int index = 0; (index < elemList.size()); index++) {
            V2TIMElem elem = elemList.get(index);
            if (elem instanceof V2TIMFaceElem) {
                V2TIMFaceElem tem = (V2TIMFaceElem) elem;
                //用local的图片
                InputStream file;
                try {
                    // The asset path comes from a format string chosen by the index, which is then
                    // formatted with that same index.
                    file = context.getAssets().open(String.format(Locale.getDefault(), ErrorMessages.getDirectory(tem.getIndex()), tem.getIndex()));
                    Bitmap mBitmap = BitmapFactory.decodeStream(file);
                    Matrix matrix = new Matrix();
                    int w = mBitmap.getWidth();
                    int h = mBitmap.getHeight();
                    // Example: with 26dp at 78px, a 156px-wide bitmap and size 1, scale is 0.5, so
                    // the face is drawn 78px wide.
                    float scale = DensityUtil.dpToPx(26) * 1.0f / w * size;
                    matrix.postScale(scale, scale);
                    Bitmap temp = Bitmap.createBitmap(mBitmap, 0, 0, w, h, matrix, true);
                    String subtitle = null;
                    // The subtitle is the element's data wrapped in fixed affixes; without data,
                    // the index is wrapped instead.
                    if (tem.getData() != null) {
                        subtitle = new String(tem.getData());
                    }
                    if (!TextUtils.isEmpty(subtitle)) {
                        subtitle = TextCodec.decryptText("") + subtitle + TextCodec.decryptText("");
                    }
                    if (TextUtils.isEmpty(subtitle)) {
                        subtitle = TextCodec.decryptText("") + tem.getIndex() + TextCodec.decryptText("");
                    }
                    if (null != temp) {
                        if (paint) {
                            builder.append(subtitle);
                        } else if (tem.getIndex() >= 1 && tem.getIndex() <= 999) {
                            BitmapTagSpan what = new BitmapTagSpan(DrawApplication.getInstance(), temp);
                            what.setLabel(String.valueOf(tem.getIndex()));
                            String data = "";
                            if (tem.getData() != null) {
                                data = new String(tem.getData());
                            }
                            what.setSubtitle(data);
                            if (chat) {
                                subtitle = TextCodec.decryptText("") + what.getLabel() + TextCodec.decryptText("");
                            }
                            SpannableString info = new SpannableString(subtitle);
                            info.setSpan(what, 0, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(info);
                        } else if (tem.getIndex() >= 3000 && tem.getIndex() <= 3999) {
                            totalImages += 1;
                            String indexNumber = String.valueOf(tem.getIndex());
                            String text = TextCodec.decryptText("") + indexNumber + TextCodec.decryptText("");
                            // The weak reference lets this message be collected even while a load
                            // is pending.
                            AsyncImageSpan imageSpan = new AsyncImageSpan(DrawApplication.getInstance(), text, null, (int) (h * scale * 1.15f), new WeakReference<StringValueCallback>(this));
                            imageSpan.setCaption(indexNumber);
                            String ukrData = "";
                            if (tem.getData() != null) {
                                ukrData = new String(tem.getData());
                            }
                            imageSpan.setTitle(ukrData);
                            text = TextCodec.decryptText("") + indexNumber + TextCodec.decryptText("");
                            SpannableString info = new SpannableString(text);
                            info.setSpan(imageSpan, 0, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.append(info);
                        }
                    } else {
                        // Without a scaled bitmap, only the subtitle text is appended.
                        builder.append(subtitle);
                    }
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (elem instanceof V2TIMTextElem) {
                // Emoji aliases are turned back into Unicode, reversing the alias conversion
                // applied when sending on old API levels.
                builder.append(EmojiParser.parseToUnicode(((V2TIMTextElem) elemList.get(index)).getText()));
            }
        }
        return builder;
    }

    public SpannableStringBuilder buildText(Context context, boolean paint) {
        List<V2TIMElem> elemList = new ArrayList<>();
        V2TIMElem elem = null;
        if (message.getTextElem() != null) {
            elem = message.getTextElem();
        } else if (message.getFaceElem() != null) {
            elem = message.getFaceElem();
        }
        collectElems(elem, elemList);
        // Faces are built at scale 1 as spans; the paint argument is forwarded as buildSpannable's
        // chat flag.
        return buildSpannable(elemList, context, 1, false, paint);
    }

    /**
     * getSpans does not promise positional order; sorting by start lets the Editable constructor
     * cut the text from left to right. Subtraction cannot overflow because span starts are
     * non-negative.
     */
    public final List<ImageSpan> sortSpans(final Editable editable, ImageSpan[] spans) {
        List<ImageSpan> spanList = new ArrayList<>(Arrays.asList(spans));
        Collections.sort(spanList, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan o1, ImageSpan o2) {
                return editable.getSpanStart(o1) - editable.getSpanStart(o2);
            }
        });
        return spanList;
    }


    @Override
    public void onSuccess(String success) {
        loadedImages += 1;
        if (totalImages > 0 && loadedImages >= totalImages) {
            loadedImages = 0;
            if (textView != null) {
                textView.setText(textView.getText());
            }
        }
    }

    public RichTextMessage(String str) {
        // A null string is sent as empty text.
        if (str == null)
            str = "";
        message = V2TIMManager.getMessageManager().createTextMessage(str);
    }

    public RichTextMessage(Editable editable) {
        // The elements built below are appended to this initial message's text element.
        message = V2TIMManager.getMessageManager().createTextMessage(TextCodec.decryptText(""));//这个用来占位
        int start = 0;
        // On API 22 and below, emoji in outgoing text are converted to aliases.
        boolean isOldSdk = Build.VERSION.SDK_INT <= 22;
        List<ImageSpan> imageSpans = sortSpans(editable, editable.getSpans(0, editable.length(), ImageSpan.class));
        for (ImageSpan span : imageSpans) {
            int end = editable.getSpanEnd(span);
            int spanStart = editable.getSpanStart(span);
            // The text between the previous span and this one becomes its own text element.
            if (start < spanStart) {
                CharSequence text = editable.subSequence(start, spanStart);
                String textText;
                if (isOldSdk) {
                    textText = EmojiParser.parseToAliases(text.toString());
                } else {
                    textText = text.toString();
                }
                if (message == null) {
                    message = V2TIMManager.getMessageManager().createTextMessage(textText);
                } else {
                    V2TIMTextElem timTextElem = new V2TIMTextElem();
                    timTextElem.setText(textText);
                    if (null != message.getTextElem()) {
                        message.getTextElem().appendElem(timTextElem);
                    } else if (null != message.getFaceElem()) {
                        message.getFaceElem().appendElem(timTextElem);
                    }
                }
            }
            V2TIMFaceElem faceElem = new V2TIMFaceElem();
            // The index stays -1 when the span is neither known type or its label does not parse.
            int index = -1;
            String subtitle = "";
            if (span instanceof BitmapTagSpan) {
                try {
                    index = Integer.parseInt(((BitmapTagSpan) span).getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subtitle = ((BitmapTagSpan) span).getSubtitle();
            } else if (span instanceof AsyncImageSpan) {
                try {
                    index = Integer.parseInt(((AsyncImageSpan) span).getCaption());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subtitle = ((AsyncImageSpan) span).getTitle();
            }
            faceElem.setIndex(index);
            // Only indices above 1000 carry subtitle data: 3005 keeps its title, while 12 from a
            // BitmapTagSpan is sent without its subtitle.
            if (index > 1000) {
                faceElem.setData(subtitle == null ? "".getBytes() : subtitle.getBytes());
            }
            if (message == null) {
                message = V2TIMManager.getMessageManager().createTextMessage(TextCodec.decryptText(""));
            }

            if (null != message.getTextElem()) {
                message.getTextElem().appendElem(faceElem);
            } else if (null != message.getFaceElem()) {
                message.getFaceElem().appendElem(faceElem);
            }
            // The next text segment starts after this span.
            start = end;
        }
        // Text after the last span, or all of it when there are no spans, becomes the final text
        // element.
        if (start < editable.length()) {
            V2TIMTextElem timTextElem = new V2TIMTextElem();
            String textText = editable.subSequence(start, editable.length()).toString();
            if (isOldSdk) {
                textText = EmojiParser.parseToAliases(textText);
            }
            timTextElem.setText(textText);

            if (message == null) {
                message = V2TIMManager.getMessageManager().createTextMessage(textText);
            } else {
                if (null != message.getTextElem()) {
                    message.getTextElem().appendElem(timTextElem);
                } else if (null != message.getFaceElem()) {
                    message.getFaceElem().appendElem(timTextElem);
                }
            }
        }
    }
}
