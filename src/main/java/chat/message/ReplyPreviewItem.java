/*
 * Represents a chat message that quotes an earlier message, used both for display and for
 * composing. One constructor wraps a received message with its reply metadata. The other turns the
 * editor's text, image spans and mentions into a new text message whose elements are chained onto
 * its head element, and stores the reply metadata as JSON in its cloud custom data. The rendering
 * methods gather the chained elements, turn text and face elements into a spannable string, and
 * draw a quote panel chosen by the quoted message's type. Asynchronously loaded face images report
 * back through onSuccess, which counts completions against the count set during building and
 * redraws the text once every one has arrived.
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meishu.sdk.R;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.im.reply.FaceReplyQuoteView;
import net.evretro.hsj.im.reply.FileReplyQuoteView;
import net.evretro.hsj.im.reply.ImageReplyQuoteView;
import net.evretro.hsj.im.reply.SoundReplyQuoteView;
import net.evretro.hsj.im.reply.TUIReplyQuoteView;
import net.evretro.hsj.im.reply.TextReplyQuoteView;
import net.evretro.hsj.model.ReplyPreviewBean;
import net.evretro.hsj.paint.adapter.PaintChatAdapter;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.ChatAtEditText;

import app.invite.AsyncImageSpan;
import app.invite.BitmapTagSpan;
import app.listener2.StringValueCallback;
import app.session.ErrorMessages;
import app.text.TextCodec;
import app.util3.TextLinkifier;

import density.DensityUtil;

public class ReplyPreviewItem extends ChatMessageItem implements StringValueCallback {

    /**
     * Reply metadata. When it is null, bindView hides the quote area. showQuote, showTextQuote,
     * showTuiQuote and getTypeDescription read it without a null check, so they need it set.
     */
    public ReplyPreviewBean previewBean;
    /**
     * Set by bindView and passed to the quote views that showQuote creates. It stays null until
     * the item is first bound.
     */
    public Context context;
    /**
     * Content view from the last bindView call. onSuccess sets its text again so that
     * asynchronously loaded spans repaint.
     */
    public TextView textView;

    /**
     * Returns the quoted message's ID when reply metadata is present, otherwise the base class
     * subtitle.
     */
    @Override
    public String getSubtitle() {
        if (previewBean != null) {
            return previewBean.getMessageID();
        }
        return super.getSubtitle();
    }

    /**
     * Wraps an existing message together with its already parsed reply metadata. Neither argument
     * is checked for null.
     */
    public ReplyPreviewItem(V2TIMMessage V2TIMMessage, ReplyPreviewBean previewbean) {
        this.message = V2TIMMessage;
        previewBean = previewbean;
    }

    @Override
    public ReplyPreviewBean getReplyPreview() {
        return previewBean;
    }

    /**
     * Builds the conversation-list summary. It returns the revoke text if getRevokeText gives one.
     * Otherwise it renders the message's text element, or its face element when there is no text,
     * together with the elements chained to it. fraction scales the face images, and isOnlyText
     * replaces images with their text form.
     */
    @Override
    public SpannableStringBuilder buildSummary(float fraction, boolean isOnlyText) {
        String revoketip = getRevokeText();
        if (revoketip != null) {
            return new SpannableStringBuilder(revoketip);
        } else {
            List<V2TIMElem> elemList = new ArrayList<>();
            V2TIMElem element = null;
            // The text element is preferred as the head of the chain because the composing
            // constructor appends its faces to it.
            if (message.getTextElem() != null) {
                element = message.getTextElem();
            } else if ( message.getFaceElem() != null) {
                element = message.getFaceElem();
            }
            // Elements are gathered from the chosen head into elemList, which is then rendered in
            // order.
            collectElems((V2TIMElem) element, elemList);

            boolean isText = false;
            // isText records whether any text element was found, and the loop stops at the first
            // one.
            for (int i = 0; i < elemList.size(); i++) {
                if (elemList.get(i) instanceof V2TIMTextElem) {
                    isText = true;
                    break;
                }
            }

            SpannableStringBuilder ssb = buildElemsSpannable(elemList, DrawApplication.getInstance(), fraction, isOnlyText, false);
            if (!isText) {
                ssb.insert(0, "");
            }
            return ssb;
        }
    }

    /**
     * Fallback quote used when the original quoted message is not known. Its text comes from
     * getTypeDescription for the stored message type and is shown in a text quote view that
     * replaces whatever quote_layout held. It reads context, so it must run after bindView has
     * stored it.
     */
    public final void showTextQuote(FrameLayout quote_layout) {
        String quote = getTypeDescription(previewBean.getMessageType());
        RichTextMessage richTextMessage = new RichTextMessage(new SpannableStringBuilder(quote));
        TextReplyQuoteView reply = new TextReplyQuoteView(context);
        reply.onDrawReplyQuote(richTextMessage);
        reply.setSelf(message.isSelf());
        quote_layout.removeAllViews();
        quote_layout.addView(reply);
    }

    /**
     * Binds the item in the paint chat list. nameText gets an optional badge, the sender's display
     * name, defaultPrefix and the preview text, and only the preview part is tinted. Example: a
     * badge text of length 2, the name "Ann" and a prefix of length 1 put the tint start at 3 + 2
     * + 1 = 6.
     */
    @Override
    public void bindExtra(PaintChatAdapter.PaintChatViewHolder holder, final Context ctx, final View.OnClickListener listener, int userId, String selfAvatar) {
        SpannableStringBuilder builder = buildPreviewText(ctx, false);

        holder.nameText.setTextColor(ThemeUtils.resolveThemeAttr(ctx, R.attr.conversationTitleColor).data);

        final String name = ChatMessageItem.getDisplayName(message);
        SpannableStringBuilder item = new SpannableStringBuilder();

        int length = 0;
        // The badge is added only when the numeric userId, written as a string, equals the sender
        // ID. The image span covers the whole badge text, so that text is drawn as the bitmap.
        if (String.valueOf(userId).equals(message.getSender())) {
            String back = ctx.getResources().getString(R.string.invite_self_text);
            item.append(back);
            length = back.length();
            ImageSpan span = new ImageSpan(ctx, ChatMessageItem.getBadgeBitmap(), DynamicDrawableSpan.ALIGN_BASELINE);
            item.setSpan(span, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // builder.toString() drops any face spans, so faces appear here in their plain text form.
        item.append(name).append(defaultPrefix).append(builder.toString());

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeUtils.resolveThemeAttr(ctx, R.attr.colorBtnSafe).data);
        item.setSpan(colorSpan, name.length() + length + defaultPrefix.length(), item.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.nameText.setText(item);

        // The link movement method lets clickable spans in nameText respond to taps.
        holder.nameText.setMovementMethod(AtTextView.ClickLinkMovementMethod.obtain());

        holder.badge.setVisibility(View.GONE);
        bindPaintStatus(holder, listener);
    }

    /**
     * Stores the given message as the original of the quote. showQuote can then draw a typed quote
     * view instead of the text fallback.
     */
    @Override
    public void onBindMessage(V2TIMMessage V2TIMMessage) {
        if (previewBean != null) {
            previewBean.setOriginalMessageBean(V2TIMMessage);
        }
    }

    /**
     * Binds the chat bubble. It clears the holder, stops early for revoked messages, and otherwise
     * inflates a layout with the quote header above the content text, then adds it to the holder's
     * container. context and textView are stored here for showQuote and onSuccess.
     */
    @Override
    public void bindView(ChatAdapter.ViewHolder holder, final Context ctx, final View.OnClickListener listener) {
        context = ctx;
        clearHolder(holder);
        // A revoked message shows only its revoke state, so no content view is inflated.
        if (applyRevokedState(holder)) {
            return;
        }
        // The view is inflated without a parent, and it is attached to the holder's container at
        // the end of the method.
        View view = LayoutInflater.from(ctx).inflate(R.layout.chat_message_refer_item, null);
        textView = view.findViewById(R.id.content_tv);
        View rlHo = view.findViewById(R.id.reply_content);
        TextView dd = view.findViewById(R.id.reply_name);
        FrameLayout quote_layout = view.findViewById(R.id.quote_layout);

        if (previewBean != null) {
            // The quote header is tagged with the quoted message ID so the shared clickListener
            // can tell which quote was tapped.
            dd.setText(previewBean.getMessageSender() + TextCodec.decryptText(""));
            rlHo.setTag(previewBean.getMessageID());
            rlHo.setOnClickListener(clickListener);
            showQuote(quote_layout);
            rlHo.setVisibility(View.VISIBLE);
        } else {
            rlHo.setVisibility(View.GONE);
        }

        int color;
        // White text for own messages and black for others. The same color is then passed to
        // TextLinkifier for the content.
        if (isSelfMessage()) {
            color = ctx.getResources().getColor(R.color.white);
        } else {
            color = ctx.getResources().getColor(R.color.black);
        }

        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        // A non-empty group ID marks a group chat. Otherwise the link source stays private chat.
        VerifyLinkSource verifyLinkType = VerifyLinkSource.PRIVATE_CHAT;
        if (message != null && !TextUtils.isEmpty(message.getGroupID())) {
            verifyLinkType = VerifyLinkSource.GROUP_CHAT;
        }

        // showLabel is false here, so face spans keep their emoji text underneath.
        textView.setText(TextLinkifier.linkify(buildPreviewText(ctx, false), color, ctx, verifyLinkType));

        textView.setMovementMethod(AtTextView.ClickLinkMovementMethod.obtain());
        bindContainer(holder).addView(view);
        bindStatus(holder, listener);
    }

    /**
     * Maps the quoted message type to the text shown by showTextQuote. Type 1 uses the stored
     * abstract, type 2 picks a text by the stored custom type, and types 3 to 8 use fixed texts.
     * Any other type, and a type 2 whose custom type is null or matches nothing, gives an empty
     * string.
     */
    public String getTypeDescription(int type) {
        String content = "";
        switch (type) {
            case 1:
                content = previewBean.getMessageAbstract();
                break;
            case 2:
                if (previewBean.getCustomType() != null) {
                    String c = previewBean.getCustomType();
                    if (TextCodec.decryptText("").equals(c)) {
                        content = TextCodec.decryptText("");
                    } else if (TextCodec.decryptText("").equals(c)) {
                        content = TextCodec.decryptText("");
                    } else if (TextCodec.decryptText("").equals(c)) {
                        content = TextCodec.decryptText("");
                    } else if (TextCodec.decryptText("").equals(c)) {
                        content = TextCodec.decryptText("");
                    } else if (TextCodec.decryptText("").equals(c)) {
                        content = TextCodec.decryptText("");
                    } else if (TextCodec.decryptText("").equals(c)) {
                        content = TextCodec.decryptText("");
                    } else if (TextCodec.decryptText("").equals(c)) {
                        content = TextCodec.decryptText("");
                    } else if (TextCodec.decryptText("").equals(c)) {
                        content = TextCodec.decryptText("");
                    } else if (TextCodec.decryptText("").equals(c)) {
                        content = TextCodec.decryptText("");
                    } else if (TextCodec.decryptText("").equals(c)) {
                        content = TextCodec.decryptText("");
                    }

                }
                break;
            case 3:
                content = TextCodec.decryptText("");
                break;
            case 4:
                content = TextCodec.decryptText("");
                break;
            case 5:
                content = TextCodec.decryptText("");
                break;
            case 6:
                content = TextCodec.decryptText("");
                break;
            case 7:
                content = TextCodec.decryptText("");
                break;
            case 8:
                content = TextCodec.decryptText("");
                break;
            default:
                break;
        }
        return content;
    }

    /**
     * loadCount counts the asynchronous face spans created by the last build, and loadedCount
     * counts the completed loads reported to onSuccess. Each buildElemsSpannable call resets both.
     */
    public int loadCount = 0;
    public int loadedCount = 0;

    /**
     * Builds the full-size content spannable from the message's head element and its chain.
     * showLabel selects the label text form under bitmap face spans.
     */
    public SpannableStringBuilder buildPreviewText(Context ctx, boolean showLabel) {
        List<V2TIMElem> elemList = new ArrayList<>();
        V2TIMElem element = null;
        if (message.getTextElem() != null) {
            element = message.getTextElem();
        } else if ( message.getFaceElem() != null) {
            element = message.getFaceElem();
        }
        collectElems(element, elemList);
        return buildElemsSpannable(elemList, ctx, 1f, false, showLabel);
    }

    /**
     * Turns the elements into one spannable, in list order. Text elements become their text with
     * emoji aliases converted to Unicode, face elements become image spans or text, and other
     * element types are skipped. The counters are reset first, so onSuccess waits only for the
     * asynchronous spans of this build.
     */
    public SpannableStringBuilder buildElemsSpannable(List<V2TIMElem> elemList, Context ctx, float fraction, boolean isOnlyText, boolean showLabel) {
        loadCount = 0;
        loadedCount = 0;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < elemList.size(); i++) {
            V2TIMElem element = elemList.get(i);
            if ( element instanceof V2TIMFaceElem) {
                V2TIMFaceElem face = (V2TIMFaceElem) element;
                InputStream inputStream = null;
                Bitmap bitmap = null;
                try {
                    // The face bitmap is read from the app assets. The path comes from a pattern
                    // chosen by the face index and is then formatted with that index.
                    inputStream = ctx.getAssets().open(String.format(Locale.getDefault(), ErrorMessages.getDirectory(face.getIndex()), face.getIndex()));
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    Matrix matrix = new Matrix();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // The scale is dp2px(26) divided by the asset width, times fraction. For
                    // example, dp2px(26) = 52, a 52 px wide asset and a fraction of 0.5 give 0.5,
                    // so the result is 26 px wide.
                    float scalefactor = 1.0f * DensityUtil.dp2px(26.0F) / width * fraction;
                    matrix.postScale(scalefactor, scalefactor);
                    Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    String emoji = null;
                    // Non-empty data bytes become the emoji text, wrapped in fixed strings.
                    // Otherwise the text is built from the index.
                    if (face.getData() != null) {
                        emoji = new String(face.getData());
                        if (!TextUtils.isEmpty(emoji)) {
                            emoji = TextCodec.decryptText("") + emoji + TextCodec.decryptText("");
                        }
                    }
                    if (TextUtils.isEmpty(emoji)) {
                        emoji = TextCodec.decryptText("") + face.getIndex() + TextCodec.decryptText("");
                    }
                    if (result != null) {

                        // isOnlyText appends only the text form, with no image span.
                        if (isOnlyText) {
                            builder.append(emoji);
                        } else {
                            // Indexes 1 to 999 get a bitmap span drawn right away from the asset,
                            // and 3000 to 3999 get an asynchronously loaded span. Any other index
                            // adds nothing to the builder.
                            if (face.getIndex() >= 1 && face.getIndex() <= 999) {
                                DrawApplication application = DrawApplication.getInstance();
                                BitmapTagSpan span = new BitmapTagSpan(application, result);
                                // The label and subtitle keep the index and data on the span, and
                                // the composing constructor reads them back to rebuild a face
                                // element.
                                span.setLabel(String.valueOf(face.getIndex()));
                                span.setSubtitle(face.getData() != null ? new String(face.getData()) : "");
                                String label = emoji;
                                if (showLabel) {
                                    label = TextCodec.decryptText("") + span.getLabel() + TextCodec.decryptText("");
                                }
                                SpannableString spannableString = new SpannableString(label);
                                spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                builder.append(spannableString);
                            } else if (face.getIndex() >= 3000 && face.getIndex() <= 3999) {
                                // Each asynchronous span raises loadCount, and onSuccess waits for
                                // that many completions before it refreshes textView.
                                loadCount = loadCount + 1;
                                String caption = String.valueOf(face.getIndex());
                                String title = TextCodec.decryptText("") + caption + TextCodec.decryptText("");
                                DrawApplication application = DrawApplication.getInstance();
                                // The span height is the scaled bitmap height plus 15%. For
                                // example, a 40 px tall asset scaled by 0.5 gives 40 * 0.5 * 1.15
                                // = 23 px. The callback is held through a weak reference, so a
                                // pending load does not by itself keep this item reachable.
                                AsyncImageSpan span = new AsyncImageSpan(application, title, null, (int) (height * scalefactor * 1.15f), new WeakReference<StringValueCallback>(this));
                                // The caption and title carry the index and data for the composing
                                // constructor, as they do on bitmap spans.
                                span.setCaption(caption);
                                span.setTitle(face.getData() != null ? new String(face.getData()) : "");
                                emoji = TextCodec.decryptText("") + caption + TextCodec.decryptText("");
                                SpannableString spannableString = new SpannableString(emoji);
                                spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                builder.append(spannableString);
                            }
                        }
                    } else {
                        // When createBitmap gives null, the face falls back to its text form.
                        builder.append(emoji);
                    }
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            else if ( element instanceof V2TIMTextElem) {
                // Aliases are turned back into Unicode emoji. This reverses the alias conversion
                // that the composing constructor applies on API 22 and lower.
                String text = EmojiParser.parseToUnicode(((V2TIMTextElem) elemList.get(i)).getText());
                builder.append(text);
            }
        }
        return builder;
    }

    /**
     * Draws a typed quote view when the original quoted message is known, and the text fallback
     * otherwise. Both replace the contents of quote_layout.
     */
    public final void showQuote(FrameLayout quote_layout) {
        if (previewBean.getOriginalMessageBean() != null) {
            showTuiQuote(quote_layout);
        } else {
            showTextQuote(quote_layout);
        }
    }

    /**
     * Composes a reply from the editor. Text between image spans becomes text elements and each
     * image span becomes a face element, all appended in position order to the head text message.
     * The reply metadata and any mentions are then attached. previewbean may be null, in which
     * case no reply data is set, but currentAtItems must not be null.
     */
    public ReplyPreviewItem(Editable editable, ArrayList<ChatAtEditText.AtItem> currentAtItems, ReplyPreviewBean previewbean) {
        previewBean = previewbean;
        // 回复的内容构建
        message = V2TIMManager.getMessageManager().createTextMessage(TextCodec.decryptText(""));
        // Only mentions with a non-empty ID are collected.
        ArrayList<String> atUserList = new ArrayList<>();
        for (int i = 0; i < currentAtItems.size(); i++) {
            ChatAtEditText.AtItem atItem = currentAtItems.get(i);
            if (!TextUtils.isEmpty(atItem.getId3())) {
                atUserList.add(atItem.getId3());
            }
        }
        // On API 22 and lower, emoji in typed text are stored as aliases, and buildElemsSpannable
        // converts them back when rendering.
        boolean isEmojiFilter = Build.VERSION.SDK_INT <= 22;
        // index marks the end of the text already consumed. Spans are visited in start order, so
        // the gaps between them are the text runs.
        int index = 0;
        // Example: for "hi[img]yo" with the span at 2 to 7, "hi" is added as text, then a face
        // element follows, index becomes 7, and "yo" is added after the loop.
        for (ImageSpan span : sortImageSpans(editable, editable.getSpans(0, editable.length(), ImageSpan.class))) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            // The text between the previous span and this one becomes a text element appended to
            // the head.
            if (index < start) {
                String content = editable.subSequence(index, start).toString();
                if (isEmojiFilter) {
                    content = EmojiParser.parseToAliases(content);
                }
                V2TIMTextElem textElem = new V2TIMTextElem();
                textElem.setText(content);
                if (message == null) {
                    message = V2TIMManager.getMessageManager().createTextMessage(content);
                } else if (message.getTextElem() != null) {
                    message.getTextElem().appendElem(textElem);
                } else if (message.getFaceElem() != null) {
                    message.getFaceElem().appendElem(textElem);
                }
            }
            // The face index and data are read back from whichever span type the render step
            // created. A label that cannot be parsed leaves the index at -1.
            V2TIMFaceElem V2TIMFaceElem = new V2TIMFaceElem();
            int faceIndex = -1;
            String data = "";
            if (span instanceof BitmapTagSpan) {
                BitmapTagSpan faceSpan = (BitmapTagSpan) span;
                try {
                    faceIndex = Integer.parseInt(faceSpan.getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data = faceSpan.getSubtitle();
            } else if (span instanceof AsyncImageSpan) {
                AsyncImageSpan faceSpan = (AsyncImageSpan) span;
                try {
                    faceIndex = Integer.parseInt(faceSpan.getCaption());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data = faceSpan.getTitle();
            }
            V2TIMFaceElem.setIndex(faceIndex);
            // Only indexes above 1000 carry their data bytes, and null data becomes an empty byte
            // array.
            if (faceIndex > 1000) {
                V2TIMFaceElem.setData(data != null ? data.getBytes() : "".getBytes());
            }

            if (message == null) {
                message = V2TIMManager.getMessageManager().createTextMessage(" ");
            }

            if (message.getTextElem() != null) {
                message.getTextElem().appendElem(V2TIMFaceElem);
            } else if (message.getFaceElem() != null) {
                message.getFaceElem().appendElem(V2TIMFaceElem);
            }
            // Moves past the span so the next gap starts after it.
            index = end;
        }
        // Any text after the last span, or the whole text when there are no spans, becomes the
        // final text element.
        if (index < editable.length()) {
            V2TIMTextElem textElem = new V2TIMTextElem();
            String content = editable.subSequence(index, editable.length()).toString();
            if (isEmojiFilter) {
                content = EmojiParser.parseToAliases(content);
            }
            textElem.setText(content);
            if (message == null) {
                message = V2TIMManager.getMessageManager().createTextMessage(content);
            } else if (message.getTextElem() != null) {
                message.getTextElem().appendElem(textElem);
            } else if (message.getFaceElem() != null) {
                message.getFaceElem().appendElem(textElem);
            }
        }
        if (message == null) {
            message = V2TIMManager.getMessageManager().createTextMessage(" ");
        }
        // The reply metadata is stored as a JSON object under a fixed key in cloud custom data,
        // and the bean keeps a reference to the composed message.
        if (previewbean != null) {
            Map<String, ReplyPreviewBean> replyBeanMap = new HashMap<>();
            Gson gson = new Gson();
            replyBeanMap.put(TextCodec.decryptText(""), previewbean);
            message.setCloudCustomData(gson.toJson(replyBeanMap));
            previewBean.setContentMessageBean(message);
        }
        // 创建@消息消息体
        if (atUserList.size() > 0 && message != null) {
            // With mentions, the message is replaced by a mention-signed group message built from
            // it. previewBean still refers to the message from before this step.
            message = V2TIMManager.getMessageManager().createAtSignedGroupMessage(message, atUserList);
        }
        if (message == null) {
            message = V2TIMManager.getMessageManager().createTextMessage(" ");
        }

    }

    /**
     * 对 ImageSpan 按照文本位置进行排序
     *
     * @param spans 被选择的 ImageSpan 列表
     * @return 返回排序过后的 List
     */
    public final List<ImageSpan> sortImageSpans(final Editable editable, ImageSpan[] spans) {
        // The copy is sorted by span start in editable, and the input array is left unchanged.
        ArrayList<ImageSpan> imageSpanArrayList = new ArrayList<>(Arrays.asList(spans));
        Collections.sort(imageSpanArrayList, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan o1, ImageSpan o2) {
                // Span starts are small text offsets, so this subtraction cannot overflow.
                return editable.getSpanStart(o1) - editable.getSpanStart(o2);
            }
        });
        return imageSpanArrayList;
    }

    /**
     * Picks a quote view by message type: 1 and 2 give text, 3 image, 4 sound, 6 file and 8 face.
     * The original message is drawn through MessageFactory.createItem. For any other type nothing
     * is drawn and quote_layout keeps its old contents.
     */
    public final void showTuiQuote(FrameLayout quote_layout) {

        TUIReplyQuoteView reply = null;

        switch (previewBean.getMessageType()) {
            case 1:
            case 2:
                reply = new TextReplyQuoteView(context);
                break;
            case 3:

                reply = new ImageReplyQuoteView(context);
                break;
            case 4:

                reply = new SoundReplyQuoteView(context);
                break;

            case 6:
                reply = new FileReplyQuoteView(context);
                break;

            case 8:
                reply = new FaceReplyQuoteView(context);
                break;

        }

        if (reply != null) {
            reply.onDrawReplyQuote(MessageFactory.createItem(previewBean.getOriginalMessageBean()));
            quote_layout.removeAllViews();
            quote_layout.addView(reply);
            reply.setSelf(message.isSelf());
        }
    }

    /**
     * Called once for each completed asynchronous span load. When the count reaches loadCount, and
     * at least one load was started, it resets loadedCount and sets textView's own text again,
     * which forces a new layout with the loaded images. Example: with loadCount 2, the first call
     * gives 1 and does nothing, and the second gives 2 and refreshes.
     */
    @Override
    public void onSuccess(String url) {
        loadedCount = loadedCount + 1;
        if (loadedCount >= loadCount && loadCount > 0) {
            loadedCount = 0;
            if (textView != null) {
                textView.setText(textView.getText());
            }
        }
    }
}
