/*
 * Chat message item for a reply: it pairs an IM message with a ReplyPreviewBean that describes the
 * quoted message. One constructor turns an edited Editable into a text message whose root element
 * chains text and face elements. It also stores the preview as JSON in the message's cloud custom
 * data. When bound, bindView draws the quoted message above the reply body, as a rich quote view
 * if the original message is known and as a text abstract otherwise. buildSpannableFromElems
 * renders elements back into spans and counts asynchronous face images, so that onSuccess can
 * redraw contentText once they have all loaded.
 */
package chat.message;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import density.DensityUtil;

import static app.text.TextCodec.decryptText;

import app.invite.AsyncImageSpan;
import app.invite.BitmapTagSpan;

import app.util3.TextLinkifier;

import app.session.ErrorMessages;

import app.listener2.StringValueCallback;

/**
 * Implements StringValueCallback so that the asynchronous face spans built below can report back
 * to this item when their images load.
 */
public class ReplyQuoteItem extends ChatMessageItem implements StringValueCallback {

    public ReplyPreviewBean replyPreview;
    /**
     * Set in bindView and kept so that onSuccess can refresh the text after asynchronous faces
     * load; it is null until the item is first bound.
     */
    public TextView contentText;
    /**
     * Set by bindView before showReplyQuote runs; showTextReply and showOriginalReply build their
     * views with it, so they need the item to have been bound first.
     */
    public Context context;

    /**
     * Wraps an existing message as it stands; with a null preview, bindView hides the quote area.
     */
    public ReplyQuoteItem(V2TIMMessage message, ReplyPreviewBean replyPreview) {
        this.message = message;
        this.replyPreview = replyPreview;
    }

    /**
     * Builds a new text message from the editor content, so that plain text and face spans keep
     * their order as a chain of elements on the message's root element.
     */
    public ReplyQuoteItem(Editable editable, ReplyPreviewBean replyPreview) {
        this.replyPreview = replyPreview;
        this.message = V2TIMManager.getMessageManager().createTextMessage(decryptText(""));
        int start = 0;
        // On API 22 and below, emoji in plain text are stored as aliases; buildSpannableFromElems
        // turns them back with parseToUnicode.
        boolean isUnderM = Build.VERSION.SDK_INT <= 22;
        // getSpans does not promise position order, so the spans are sorted by start offset before
        // the walk.
        List<ImageSpan> spans = sortImageSpans(editable, editable.getSpans(0, editable.length(), ImageSpan.class));

        // Rebuild the message from the plain text segments and the face spans between them
        for (ImageSpan imageSpan:spans) {
            int spanStart = editable.getSpanStart(imageSpan);
            int spanEnd = editable.getSpanEnd(imageSpan);

            // Text before a span becomes its own text element. For "hi", then a face spanning
            // 2..5, then "yo", this appends "hi" and then the face, and start moves to 5 so that
            // the tail step appends "yo".
            if (start < spanStart) {
                String plainText = editable.subSequence(start, spanStart).toString();
                if (isUnderM) {
                    plainText = EmojiParser.parseToAliases(plainText);
                }
                V2TIMTextElem textElem = new V2TIMTextElem();
                textElem.setText(plainText);
                // New elements are chained onto the message's root element: the text element if
                // there is one, else the face element.
                if (message == null) {
                    message = V2TIMManager.getMessageManager().createTextMessage(plainText);
                } else if (message.getTextElem() != null) {
                    message.getTextElem().appendElem(textElem);
                } else if (message.getFaceElem() != null) {
                    message.getFaceElem().appendElem(textElem);
                }
            }


            V2TIMFaceElem faceElem = new V2TIMFaceElem();

            if (imageSpan instanceof BitmapTagSpan) {
                BitmapTagSpan bitmapTagSpan = (BitmapTagSpan) imageSpan;
                // The index defaults to -1 and stays -1 when the label does not parse as an
                // integer.
                faceElem.setIndex(-1);
                try {
                    int index = Integer.parseInt(bitmapTagSpan.getLabel());
                    faceElem.setIndex(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String data = bitmapTagSpan.getSubtitle();
                // Only indices above 1000 carry the span's subtitle as data bytes, and a null
                // subtitle stores an empty array. These labels and subtitles are the ones
                // buildSpannableFromElems sets, so faces survive a round trip through the editor.
                if (faceElem.getIndex() > 1000) {
                    faceElem.setData(data != null ? data.getBytes() : "".getBytes());
                }
            } else if (imageSpan instanceof AsyncImageSpan) {
                // Same rule as for BitmapTagSpan, with the caption giving the index and the title
                // giving the data.
                AsyncImageSpan asyncImageSpan = (AsyncImageSpan) imageSpan;
                faceElem.setIndex(-1);
                try {
                    int index = Integer.parseInt(asyncImageSpan.getCaption());
                    faceElem.setIndex(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String data = asyncImageSpan.getTitle();
                if (faceElem.getIndex() > 1000) {
                    faceElem.setData(data != null ? data.getBytes() : "".getBytes());
                }

            } else {
                // Any other ImageSpan is sent as a face with index -1.
                faceElem.setIndex(-1);
            }
            if (message == null) {
                message = V2TIMManager.getMessageManager().createTextMessage(" ");
            }
            if (message.getTextElem() != null) {
                message.getTextElem().appendElem(faceElem);
            } else if (message.getFaceElem() != null) {
                message.getFaceElem().appendElem(faceElem);
            }

            // Moves past the span so that the next text segment starts after it.
            start = spanEnd;
        }

        // Trailing text after the last span, or the whole text when there are no spans.
        if (start < editable.length()) {
            String plainText = editable.subSequence(start, editable.length()).toString();
            if (isUnderM) {
                plainText = EmojiParser.parseToAliases(plainText);
            }
            V2TIMTextElem textElem2 = new V2TIMTextElem();
            textElem2.setText(plainText);
            if (message == null) {
                message = V2TIMManager.getMessageManager().createTextMessage(plainText);
            } else if (message.getTextElem() != null) {
                message.getTextElem().appendElem(textElem2);
            } else if (message.getFaceElem() != null) {
                message.getFaceElem().appendElem(textElem2);
            }
        }

        if (message == null) {
            message = V2TIMManager.getMessageManager().createTextMessage(" ");
        }
        // Gson serializes the preview into a one-entry map in the message's cloud custom data, and
        // the preview gets a reference back to the message it belongs to.
        if (replyPreview != null) {
            Map<String, Object> replyCustomData = new HashMap();
            Gson gson = new Gson();
            replyCustomData.put(decryptText(""), replyPreview);
            message.setCloudCustomData(gson.toJson(replyCustomData));
            replyPreview.setContentMessageBean(message);
        }
    }

    @Override
    public String getSubtitle() {
        // With a preview, returns the ID of the quoted message instead of the base value.
        return replyPreview != null ? replyPreview.getMessageID() : super.getSubtitle();
    }

    @Override
    public ReplyPreviewBean getReplyPreview() {
        return replyPreview;
    }

    @Override
    public SpannableStringBuilder buildSummary(float scale, boolean appendLabel) {
        // A revoked message is summarized by its revoke text alone. Otherwise the body is rendered
        // with the application context at the given scale, and appendLabel swaps face images for
        // their text labels.
        String revokeSummary = getRevokeText();
        if (revokeSummary != null) {
            return new SpannableStringBuilder(revokeSummary);
        }
        List<V2TIMElem> elems = new ArrayList<>();
        V2TIMElem parent = null;
        if (message.getTextElem() != null) {
            parent = message.getTextElem();
        } else if (message.getFaceElem() != null) {
            parent = message.getFaceElem();
        }
        collectElems(parent, elems);

        boolean hasTextElem = false;
        for (int i = 0; i < elems.size(); i++) {
            V2TIMElem elem = elems.get(i);
            if (elem instanceof V2TIMTextElem) {
                hasTextElem = true;
                break;
            }
        }

        SpannableStringBuilder ssb = buildSpannableFromElems(elems, DrawApplication.getInstance(), scale, appendLabel, false);
        if (!hasTextElem) {
            ssb.insert(0, "");
        }
        return ssb;
    }

    /**
     * Fallback used when the original message is not available: the quote shows only an abstract
     * chosen by the preview's message type. The abstract is wrapped in a RichTextMessage, drawn by
     * a text quote view, and that view replaces the container's children.
     */
    public final void showTextReply(FrameLayout replyContent) {
        int messageType = replyPreview.getMessageType();
        String abstractContent = getAbstractByType(messageType);
        SpannableStringBuilder textProvider = new SpannableStringBuilder(abstractContent);
        ChatMessageItem textMessageItem = new RichTextMessage(textProvider);
        TextReplyQuoteView replyQuoteView = new TextReplyQuoteView(context);
        replyQuoteView.onDrawReplyQuote(textMessageItem);
        replyQuoteView.setSelf(message.isSelf());
        replyContent.removeAllViews();
        replyContent.addView(replyQuoteView);
    }

    @Override
    public void bindExtra(PaintChatAdapter.PaintChatViewHolder holder, Context context, View.OnClickListener listener, int ownerId, String sender) {
        // This local message is the rendered reply text; this.message below is still the IM
        // message.
        SpannableStringBuilder message = buildReplyText(context, false);
        holder.nameText.setTextColor(ThemeUtils.resolveThemeAttr(context, 2130969970).data);

        String name = ChatMessageItem.getDisplayName(this.message);
        int badgeStart = 0;
        SpannableStringBuilder badgeName = new SpannableStringBuilder();
        // The sender gets the owner badge only when its ID string equals ownerId. The ImageSpan
        // draws the badge bitmap over the owner label's characters, from 0 to badgeStart.
        if (String.valueOf(ownerId).equals(this.message.getSender())) {
            String groupOwner = context.getResources().getString(2131822700);
            badgeName.append(groupOwner);
            badgeStart = groupOwner.length();
            badgeName.setSpan(new ImageSpan(context, getBadgeBitmap(), DynamicDrawableSpan.ALIGN_BASELINE), 0, badgeStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The colour span starts where the reply text begins. For example, a 2-character owner
        // label, the name "Amy" and a 1-character prefix give messageStart 2 + 3 + 1 = 6.
        int messageStart = badgeStart + name.length() + defaultPrefix.length();
        // The reply text is appended in its String form, so only its characters reach this line,
        // not its face spans.
        badgeName.append(name).append(defaultPrefix).append(String.valueOf(message));
        badgeName.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeAttr(context, 2130969251).data), messageStart, badgeName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.nameText.setText(badgeName);
        holder.nameText.setMovementMethod(AtTextView.ClickLinkMovementMethod.obtain());
        holder.badge.setVisibility(View.GONE);
        bindPaintStatus(holder, listener);

    }

    @Override
    public void onBindMessage(V2TIMMessage message) {
        if (replyPreview != null) {
            replyPreview.setOriginalMessageBean(message);
        }
    }

    @Override
    public void bindView(final ChatAdapter.ViewHolder holder, final Context context, View.OnClickListener listener) {
        // Stored first, because showReplyQuote below builds views with this context.
        this.context = context;
        clearHolder(holder);
        // A revoked message shows only its revoked state, and nothing else is inflated.
        if (applyRevokedState(holder)) {
            return;
        }

        View contentView = LayoutInflater.from(context).inflate(2131493609, null);
        contentText = contentView.findViewById(R.id.content_text_view);
        View replyQuoteLayout = contentView.findViewById(R.id.reply_quote_layout);
        TextView senderTitle = contentView.findViewById(R.id.reply_message_sender);
        FrameLayout replyContent = contentView.findViewById(R.id.rly_quote_content);

        if (replyPreview != null) {
            String title = replyPreview.getMessageSender() + decryptText("");
            senderTitle.setText(title);
            // The quoted message's ID is kept as the view's tag, so that clickListener can read
            // which quoted message was tapped.
            replyQuoteLayout.setTag(replyPreview.getMessageID());
            replyQuoteLayout.setOnClickListener(clickListener);
            showReplyQuote(replyContent);
            replyQuoteLayout.setVisibility(View.VISIBLE);
        } else {
            replyQuoteLayout.setVisibility(View.GONE);
        }
        int textColor;
        if (isSelfMessage()) {
            textColor = context.getResources().getColor(R.color.white);
        } else {
            textColor = context.getResources().getColor(2131099660);
        }
        contentText.setTextColor(textColor);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the body is 15sp.
        contentText.setTextSize(2, 15);
        // The link source passed to TextLinkifier is PRIVATE_CHAT unless the message has a
        // non-empty group ID.
        VerifyLinkSource source = VerifyLinkSource.PRIVATE_CHAT;
        if (message != null && !TextUtils.isEmpty(message.getGroupID())) {
            source = VerifyLinkSource.GROUP_CHAT;
        }

        // The body is rendered at scale 1 with face images, then links are styled in the same
        // colour as the text.
        contentText.setText(TextLinkifier.linkify(buildReplyText(context, false), textColor, context, source));
        contentText.setMovementMethod(AtTextView.ClickLinkMovementMethod.obtain());
        ViewGroup container = bindContainer(holder);
        container.addView(contentView);
        bindStatus(holder, listener);
    }

    /**
     * Requires replyPreview to be non-null; bindView only calls it inside that check.
     */
    public final void showReplyQuote(FrameLayout container) {
        if (replyPreview.getOriginalMessageBean() != null) {
            showOriginalReply(container);
        } else {
            showTextReply(container);
        }
    }

    /**
     * Returns a new list of the spans sorted by their start offset in spanString.
     */
    public final List<ImageSpan> sortImageSpans(final Editable spanString, ImageSpan[] imageSpans) {
        List<ImageSpan> spans = new ArrayList<>(Arrays.asList(imageSpans));
        Collections.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan span1, ImageSpan span2) {
                int start1 = spanString.getSpanStart(span1);
                int start2 = spanString.getSpanStart(span2);
                return start1 - start2;
            }
        });
        return spans;
    }

    /**
     * Picks the quote view by the preview's type: 1 and 2 are text, 3 image, 4 sound, 6 file and 8
     * face. For any other type the container is left unchanged. The original message is turned
     * into an item by MessageFactory and drawn into the chosen view, which then replaces the
     * container's children.
     */
    public final void showOriginalReply(FrameLayout container) {
        TUIReplyQuoteView quoteLayout = null;
        int messageType = replyPreview.getMessageType();
        if (messageType == 1 || messageType == 2) {
            quoteLayout = new TextReplyQuoteView(context);
        } else if (messageType == 3) {
            quoteLayout = new ImageReplyQuoteView(context);
        } else if (messageType == 4) {
            quoteLayout = new SoundReplyQuoteView(context);
        } else if (messageType == 6) {
            quoteLayout = new FileReplyQuoteView(context);
        } else if (messageType == 8) {
            quoteLayout = new FaceReplyQuoteView(context);
        }
        if (quoteLayout != null) {
            ChatMessageItem messageItem = MessageFactory.createItem(replyPreview.getOriginalMessageBean());
            quoteLayout.onDrawReplyQuote(messageItem);
            container.removeAllViews();
            container.addView(quoteLayout);
            quoteLayout.setSelf(message.isSelf());
        }
    }

    /**
     * Type 1 uses the preview's own abstract, type 2 maps the preview's custom type onto a fixed
     * set of texts, and types 3 to 8 each have one fixed text. A null or unmatched custom type,
     * and any other type, give an empty string.
     */
    public String getAbstractByType(int messageType) {
        String abstractContent = "";
        switch (messageType) {
            case 1:
                abstractContent = replyPreview.getMessageAbstract();
                break;
            case 2:
                String customType = replyPreview.getCustomType();
                if (customType != null) {
                    if (decryptText("").equals(customType)) {
                        abstractContent = decryptText("");
                    } else if (decryptText("").equals(customType)) {
                        abstractContent = decryptText("");
                    } else if (decryptText("").equals(customType)) {
                        abstractContent = decryptText("");
                    } else if (decryptText("").equals(customType)) {
                        abstractContent = decryptText("");
                    } else if (decryptText("").equals(customType)) {
                        abstractContent = decryptText("");
                    } else if (decryptText("").equals(customType)) {
                        abstractContent = decryptText("");
                    } else if (decryptText("").equals(customType)) {
                        abstractContent = decryptText("");
                    } else if (decryptText("").equals(customType)) {
                        abstractContent = decryptText("");
                    } else if (decryptText("").equals(customType)) {
                        abstractContent = decryptText("");
                    } else if (decryptText("").equals(customType)) {
                        abstractContent = decryptText("");
                    }
                }
                break;
            case 3:
                abstractContent = decryptText("");
                break;
            case 4:
                abstractContent = decryptText("");
                break;
            case 5:
                abstractContent = decryptText("");
                break;
            case 6:
                abstractContent = decryptText("");
                break;
            case 7:
                abstractContent = decryptText("");
                break;
            case 8:
                abstractContent = decryptText("");
                break;
            default:
                break;
        }
        return abstractContent;
    }

    /**
     * Renders the body from the root element, text first and else face, at scale 1 with face
     * images and never labels.
     */
    public SpannableStringBuilder buildReplyText(Context context, boolean newLine) {
        List<V2TIMElem> elems = new ArrayList<>();
        V2TIMElem parent = null;
        if (message.getTextElem() != null) {
            parent = message.getTextElem();
        } else if (message.getFaceElem() != null) {
            parent = message.getFaceElem();
        }
        collectElems(parent, elems);
        SpannableStringBuilder ssb = buildSpannableFromElems(elems, context, 1, false, newLine);
        return ssb;
    }

    /**
     * pendingCount counts the asynchronous face spans created by the last build, and loadedCount
     * counts onSuccess calls since then; each buildSpannableFromElems call resets both.
     */
    public int loadedCount = 0;
    public int pendingCount = 0;

    /**
     * Text elements are appended with their emoji aliases turned back into Unicode; face elements
     * become images or labels. ratio scales the face bitmaps, faceLabel appends each face's text
     * label instead of an image, and newLine switches the text under local face spans to an
     * index-based label.
     */
    public SpannableStringBuilder buildSpannableFromElems(List<V2TIMElem> elems, Context context, float ratio, boolean faceLabel, boolean newLine) {
        pendingCount = 0;
        loadedCount = 0;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < elems.size(); i++) {
            V2TIMElem elem = elems.get(i);
            if (elem instanceof V2TIMFaceElem) {
                V2TIMFaceElem faceElem = (V2TIMFaceElem) elem;
                String data = null;
                AssetManager assets = context.getAssets();
                InputStream inputStream = null;
                try {
                    // The directory from ErrorMessages is used as a format pattern filled with the
                    // face index to give the asset path. A missing asset throws IOException, and
                    // that face is skipped.
                    inputStream = assets.open(String.format(Locale.getDefault(),
                            ErrorMessages.getDirectory(faceElem.getIndex()), faceElem.getIndex()));
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // Scale factor that makes the face 26dp wide, multiplied by ratio. For
                    // example, 26dp = 78px and a 156px-wide asset give 0.5; with ratio 2 that
                    // becomes 1, so the scaled bitmap is 156px wide.
                    float emojiWidth = DensityUtil.dpToPx(26) * 1f / bitmap.getWidth();
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    emojiWidth *= ratio;
                    matrix.postScale(emojiWidth, emojiWidth);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);


                    // The label text is the face's data bytes wrapped in fixed strings when they
                    // are non-empty, and otherwise the index wrapped in fixed strings.
                    if (faceElem.getData() != null) {
                        byte[] dataBytes = faceElem.getData();
                        data = new String(dataBytes);
                        if (!TextUtils.isEmpty(data)) {
                            data = decryptText("") + data + decryptText("");
                        }
                    }

                    if (TextUtils.isEmpty(data)) {
                        data = decryptText("") + faceElem.getIndex() + decryptText("");
                    }


                    if (bitmap != null) {
                        // A label replaces the image for any index. Without labels, indices
                        // outside 1 to 999 and 3000 to 3999 add nothing to the result.
                        if (faceLabel) {
                            ssb.append(data);
                        } else if (faceElem.getIndex() >= 1 && faceElem.getIndex() <= 999) {
                            // Local face drawn from the bitmap
                            BitmapTagSpan bitmapTagSpan = new BitmapTagSpan(DrawApplication.getInstance(), bitmap);
                            // The label and subtitle carry the index and the raw data, which the
                            // Editable constructor reads back.
                            bitmapTagSpan.setLabel(String.valueOf(faceElem.getIndex()));
                            String titleData = "";
                            if (faceElem.getData() != null) {
                                titleData = new String(faceElem.getData());
                            }
                            bitmapTagSpan.setSubtitle(titleData);
                            if (newLine) {
                                data = decryptText("") + bitmapTagSpan.getLabel() + decryptText("");
                            }

                            Spannable spannable = new SpannableString(data);
                            // 0x21 is SPAN_EXCLUSIVE_EXCLUSIVE, so the span covers exactly the
                            // label text and does not grow when text is typed at its edges.
                            spannable.setSpan(bitmapTagSpan, 0, spannable.length(), 0x21);
                            ssb.append(spannable);
                        } else if (faceElem.getIndex() >= 3000 && faceElem.getIndex() <= 3999) {
                            // Face loaded asynchronously; onSuccess is called back when it is ready
                            pendingCount++;
                            String faceLabelStr = String.valueOf(faceElem.getIndex());

                            data = decryptText("") + faceLabelStr + decryptText("");
                            // The span holds this item only weakly, so it does not keep the item
                            // alive. Its height is the scaled bitmap height plus 15%; for example,
                            // 156 × 0.5 × 1.15 gives 89 after the int cast.
                            AsyncImageSpan asyncImageSpan = new AsyncImageSpan(DrawApplication.getInstance(), data, null,
                                    (int) (bitmapHeight * emojiWidth * 1.15f), new WeakReference<>(this));
                            asyncImageSpan.setCaption(faceLabelStr);
                            String titleData = "";
                            if (faceElem.getData() != null) {
                                titleData = new String(faceElem.getData());
                            }
                            asyncImageSpan.setTitle(titleData);
                            data = decryptText("") + faceLabelStr + decryptText("");
                            Spannable spannable1 = new SpannableString(data);
                            spannable1.setSpan(asyncImageSpan, 0, spannable1.length(), 0x21);
                            ssb.append(spannable1);
                        }
                    } else {
                        ssb.append(data);
                    }
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (elem instanceof V2TIMTextElem) {
                // Turns aliases stored on older devices back into Unicode emoji.
                ssb.append(EmojiParser.parseToUnicode(((V2TIMTextElem) elems.get(i)).getText()));
            }
        }
        return ssb;
    }

    @Override
    public void onSuccess(String data) {
        // Called once for each asynchronous face that finishes loading. When the count reaches
        // pendingCount, the text is set to itself so that the TextView lays out and draws again
        // with the loaded images, and the count starts over. For example, with two pending faces
        // the first call only counts and the second triggers the refresh. When no faces are
        // pending, it never refreshes.
        loadedCount++;
        if (pendingCount > 0 && loadedCount >= pendingCount) {
            loadedCount = 0;
            if (contentText != null) {
                contentText.setText(contentText.getText());
            }
        }
    }
}
