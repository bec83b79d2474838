/*
 * Converts between an editor's content and a V2TIM message whose head element chains text and face
 * elements, and renders such messages back as spannable text. The constructor walks the editable's
 * image spans in start order. It emits text elements for the gaps and face elements for the spans,
 * then wraps the message as an @-message when any mentioned user has an ID. buildSummary,
 * bindExtra and bindView gather the chained elements and pass them to buildSpannable. That method
 * loads each face bitmap from assets and wraps it in a BitmapTagSpan (indexes 1–999) or an
 * AsyncImageSpan (3000–3999). The item is the callback of each AsyncImageSpan, and the counters
 * let onSuccess redraw messageView once all of them have loaded.
 */
package chat.message;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
import java.util.List;
import java.util.Locale;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.im.adapter.ChatAdapter;
import net.evretro.hsj.paint.adapter.PaintChatAdapter;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.ChatAtEditText;

import app.text.TextCodec;

import app.invite.AsyncImageSpan;
import app.invite.BitmapTagSpan;

import app.util3.DisplayUtils;
import app.util3.TextLinkifier;

import app.listener2.StringValueCallback;

import app.session.ErrorMessages;

import density.DensityUtil;

public class TextMessageItem extends ChatMessageItem implements StringValueCallback {
    /**
     * Number of AsyncImageSpans created by the latest buildSpannable call. onSuccess compares
     * loadedCount with it to decide when to redraw.
     */
    public int expectedCount = 0;
    public int loadedCount = 0;
    /**
     * Bubble view from the latest bindView. onSuccess re-sets its text to redraw once async images
     * load; it stays null until bindView runs.
     */
    public TextView messageView;

    public TextMessageItem(Editable editable, ArrayList<ChatAtEditText.AtItem> aterList) {
        // 构造文本Message时需要传入编辑框和at的数据
        int indexInChildren = 0;
        // Creating the message up front means the gap text and face elements below are appended to
        // its text element, forming one chain.
        message = V2TIMManager.getMessageManager().createTextMessage(TextCodec.decryptText(""));
        // 获取@的账号信息
        ArrayList<String> ids = new ArrayList<>();
        // Mentions without a non-empty ID are skipped; duplicate IDs are kept as they come.
        for (int k=0; k<aterList.size(); k++){
            ChatAtEditText.AtItem atItem = aterList.get(k);
            String userId = atItem.getId3();
            if(!TextUtils.isEmpty(userId)) {
                ids.add(userId);
            }
        }

        // On API 22 and below, outgoing text goes through EmojiParser.parseToAliases, turning
        // Unicode emoji into alias text. buildSpannable reverses this with parseToUnicode.
        boolean displayEmoji = false;
        if(Build.VERSION.SDK_INT <= 22)
            displayEmoji = true;
        // 遍历，查看是否包含表情对象, 这里要先排序
        ImageSpan[] viewSpans = editable.getSpans(0, editable.length(), ImageSpan.class);
        // Sorting matters because indexInChildren only moves forward. A span processed after one
        // that starts later would have its preceding gap skipped.
        List<ImageSpan> imageSpanList = sortSpansByStart(editable, viewSpans);
        for (ImageSpan span : imageSpanList) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);

            // 发送前面的文字
            if (indexInChildren < start) {
                String text = editable.subSequence(indexInChildren, start).toString();
                if (displayEmoji)
                    text = EmojiParser.parseToAliases(text);
                V2TIMTextElem textElem = new V2TIMTextElem();
                textElem.setText(text);
                if (message == null)
                    message = V2TIMManager.getMessageManager().createTextMessage(text);
                else if(message.getTextElem() != null)
                    message.getTextElem().appendElem(textElem);
                else if(message.getFaceElem() != null)
                    message.getFaceElem().appendElem(textElem);
            }

            // Index and data come from the span's label or caption and its subtitle or title. A
            // label that is not a number leaves the index at -1.
            V2TIMFaceElem faceElem = new V2TIMFaceElem();
            int index = -1;
            String data = "";
            if (span instanceof BitmapTagSpan) {
                BitmapTagSpan bitmapTagSpan = (BitmapTagSpan) span;
                try{
                    index = Integer.parseInt(bitmapTagSpan.getLabel());
                }catch (Exception e){
                    e.printStackTrace();
                }
                data = bitmapTagSpan.getSubtitle();
            } else if (span instanceof AsyncImageSpan) {
                AsyncImageSpan imageSpan = (AsyncImageSpan) span;
                try{
                    index = Integer.parseInt(imageSpan.getCaption());
                }catch (Exception e){
                    e.printStackTrace();
                }
                data = imageSpan.getTitle();
            }

            faceElem.setIndex(index);
            // Only indexes above 1000 carry the span's data bytes, and null data is sent as empty
            // bytes. getBytes uses the platform default charset, which buildSpannable's new
            // String(byte[]) also uses.
            if(index > 1000){
                faceElem.setData(data != null ? data.getBytes() : "".getBytes());
            }
            if (message == null)
                message = V2TIMManager.getMessageManager().createTextMessage(" ");

            if(message.getTextElem() != null)
                message.getTextElem().appendElem(faceElem);
            else if(message.getFaceElem() != null)
                message.getFaceElem().appendElem(faceElem);
            // Skipping past the span keeps its placeholder characters out of the sent text.
            indexInChildren = end;
        }

        // Text after the last span (or all text when there are no spans) becomes the final text
        // element.
        if (indexInChildren < editable.length()){
            V2TIMTextElem edv = new V2TIMTextElem();
            String text = editable.subSequence(indexInChildren, editable.length()).toString();
            if (displayEmoji)
                text = EmojiParser.parseToAliases(text);
            edv.setText(text);
            if (message == null)
                message = V2TIMManager.getMessageManager().createTextMessage(text);
            else if(message.getTextElem() != null)
                message.getTextElem().appendElem(edv);
            else if(message.getFaceElem() != null)
                message.getFaceElem().appendElem(edv);
        }

        if (message == null) {
            message = V2TIMManager.getMessageManager().createTextMessage(" ");
        }
        // With at least one mentioned ID, the message is replaced by an @-signed group message
        // built from it and the IDs.
        if (ids.size() > 0 && message != null) {
            message = V2TIMManager.getMessageManager().createAtSignedGroupMessage(message, ids);
        }
        if (message == null) {
            message = V2TIMManager.getMessageManager().createTextMessage(" ");
        }
    }

    @Override
    public SpannableStringBuilder buildSummary(float scale, boolean isForward) {
        String revokedText = getRevokeText();
        if (revokedText != null) {
            return new SpannableStringBuilder(revokedText);
        }

        ArrayList<V2TIMElem> elements = new ArrayList<>();
        V2TIMElem textElem = null;
        if(message.getTextElem() != null)
            textElem = message.getTextElem();
        else if(message.getFaceElem() != null)
            textElem = message.getFaceElem();
        // The head is the text element, or the face element when there is none. collectElems fills
        // elements starting from that head.
        collectElems(textElem, elements);

        boolean hasText = false;
        for (int i = 0; i < elements.size(); ++i) {
            if (elements.get(i) instanceof V2TIMTextElem) {
                hasText = true;
                break;
            }
        }
        SpannableStringBuilder spannableStringBuilder = buildSpannable(elements, DrawApplication.getInstance(), scale, isForward, false);
        if (!hasText){
            spannableStringBuilder.insert(0, "");
        }
        return spannableStringBuilder;
    }

    @Override
    public void bindExtra(PaintChatAdapter.PaintChatViewHolder holder, Context context, View.OnClickListener onClickListener, int paintId, String paintName) {
        // The content is appended as a String, so the face image spans built here are dropped and
        // only their underlying text shows in the row.
        SpannableStringBuilder itemSubSummary = buildSpannableFromMessage(context, false);
        SpannableStringBuilder holderItemSummary = new SpannableStringBuilder();

        int nameColor = ThemeUtils.resolveThemeAttr(context, 2130969970).data;
        holder.nameText.setTextColor(nameColor);

        String nickname = ChatMessageItem.getDisplayName(message);
        int tvStartIndex = 0;
        if(String.valueOf(paintId).equals(message.getSender())){
            String badgeText = context.getResources().getString(2131822700);
            holderItemSummary.append(badgeText);
            tvStartIndex = badgeText.length();
            holderItemSummary.setSpan(new ImageSpan(context, ChatMessageItem.getBadgeBitmap(), ImageSpan.ALIGN_BASELINE), 0, tvStartIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holderItemSummary.append(nickname).append(defaultPrefix)
                .append(String.valueOf(itemSubSummary));

        int defaultColor = ThemeUtils.resolveThemeAttr(context, 2130969251).data;
        // Only the content part gets the default color, starting after badge, nickname and prefix.
        // For example, a 2-character badge, the nickname Ann and a prefix of length p give a span
        // from 5 + p to the end.
        holderItemSummary.setSpan(new ForegroundColorSpan(defaultColor), defaultPrefix.length() + nickname.length() + tvStartIndex,
                holderItemSummary.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        holder.nameText.setText(holderItemSummary);
        holder.nameText.setMovementMethod(AtTextView.ClickLinkMovementMethod.obtain());
        holder.badge.setVisibility(View.GONE);

        bindPaintStatus(holder, onClickListener);
    }

    @Override
    public void bindView(ChatAdapter.ViewHolder holder, Context context, View.OnClickListener onLongClickListener) {
        clearHolder(holder);
        if (applyRevokedState(holder)){
            return;
        }
        messageView = (TextView) LayoutInflater.from(context).inflate(2131493608, null);
        // Own messages use white text; others use a resource color.
        int textColor = isSelfMessage() ? context.getResources().getColor(R.color.white) : context.getResources().getColor(2131099660);
        messageView.setTextColor(textColor);
        // 设置padding值
        int padding = DisplayUtils.dpToPx(13);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        // A non-empty group ID marks a group chat, and the source tells the linkifier which chat
        // type the link came from.
        VerifyLinkSource source = VerifyLinkSource.PRIVATE_CHAT;
        if(message != null && !TextUtils.isEmpty(message.getGroupID())){
            source = VerifyLinkSource.GROUP_CHAT;
        }
        // 只显示表情简单使用
        SpannableStringBuilder itemSummary = buildSpannableFromMessage(context, false);
        // The linkified text reuses the bubble's text color.
        messageView.setText(TextLinkifier.linkify(itemSummary, textColor, context, source));
        // 必须加上，否则span的ClickableSpan点击事件不起作用
        messageView.setMovementMethod(AtTextView.ClickLinkMovementMethod.obtain());
        bindContainer(holder).addView(messageView);

        bindStatus(holder, onLongClickListener);
    }

    /**
     * Resets both counters first, so each rebuild counts only its own AsyncImageSpans. Elements
     * that are neither face nor text are ignored.
     */
    public SpannableStringBuilder buildSpannable(List<V2TIMElem> elementList, Context context,
                                                 float scale, boolean isForward, boolean displayPlaceholder){
        expectedCount = 0;
        loadedCount = 0;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // 遍历所有复合元素
        for(int i=0; i<elementList.size(); i++){
            if(elementList.get(i) instanceof V2TIMFaceElem) {
                V2TIMFaceElem faceElemItem = (V2TIMFaceElem) elementList.get(i);
                try {
                    // The asset path is ErrorMessages.getDirectory's pattern for the index,
                    // formatted with the index. A missing asset throws IOException, and that face
                    // is left out of the result.
                    InputStream inputStream = context.getAssets().open(
                            String.format(Locale.getDefault(), ErrorMessages.getDirectory(faceElemItem.getIndex()),
                                    faceElemItem.getIndex()));
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Matrix matrix = new Matrix();
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHegiht = bitmap.getHeight();
                    // Scales the bitmap so its width becomes 26dp times scale. For example, a
                    // 52px-wide image with dpToPx(26) = 78 and scale 1 gets factor 1.5, giving
                    // 78px.
                    float factor = DensityUtil.dpToPx(26) * 1.0f / bitmapWidth * scale;
                    matrix.postScale(factor, factor);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHegiht, matrix, true);

                    String insertText = null;
                    // 表情包自定义回来的信息
                    if (faceElemItem.getData() != null) {
                        insertText = new String(faceElemItem.getData());
                        if(!TextUtils.isEmpty(insertText)){
                            insertText = TextCodec.decryptText("") + insertText + TextCodec.decryptText("");
                        }
                    }
                    if(TextUtils.isEmpty(insertText)){
                        insertText = TextCodec.decryptText("") + faceElemItem.getIndex() + TextCodec.decryptText("");
                    }
                    if (bitmap != null) {
                        // Forwarded output holds plain text only, with no spans.
                        if (isForward) {
                            stringBuilder.append(insertText);
                        } else {
                            // Outside 1–999 and 3000–3999 a decoded face adds nothing in this
                            // mode, although isForward still appends its text.
                            if(faceElemItem.getIndex() >= 1 && faceElemItem.getIndex() <= 999){
                                BitmapTagSpan span = new BitmapTagSpan(DrawApplication.getInstance(), bitmap);
                                span.setLabel(String.valueOf(faceElemItem.getIndex()));
                                span.setSubtitle(faceElemItem.getData() != null ? new String(faceElemItem.getData()) : "");

                                // With displayPlaceholder, the text under the span is rebuilt from
                                // the label instead of the data.
                                if(displayPlaceholder){
                                    insertText = TextCodec.decryptText("") + span.getLabel() + TextCodec.decryptText("");
                                }
                                SpannableString spannableString = new SpannableString(insertText);
                                spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                stringBuilder.append(spannableString);
                            }else if(faceElemItem.getIndex() >= 3000 && faceElemItem.getIndex() <= 3999){
                                // Each async span raises expectedCount, which onSuccess uses as
                                // the number of loads to wait for.
                                expectedCount++;
                                String imageIndex = String.valueOf(faceElemItem.getIndex());
                                String insertImageText = TextCodec.decryptText("") + imageIndex + TextCodec.decryptText("");

                                // Target height is the scaled bitmap height plus 15%, e.g. 52 ×
                                // 1.5 × 1.15 = 89.7, truncated to 89. The weak reference keeps the
                                // span from holding this item reachable.
                                AsyncImageSpan span = new AsyncImageSpan(DrawApplication.getInstance(),
                                        insertImageText,
                                        null,
                                        (int)(bitmapHegiht * factor * 1.15f),
                                        new WeakReference<StringValueCallback>(TextMessageItem.this));
                                span.setCaption(imageIndex);
                                span.setTitle(faceElemItem.getData() != null ? new String(faceElemItem.getData()) : "");

                                String placeholderText = TextCodec.decryptText("") + imageIndex + TextCodec.decryptText("");
                                SpannableString spannableString = new SpannableString(placeholderText);
                                spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                stringBuilder.append(spannableString);
                            }
                        }
                    } else {
                        stringBuilder.append(insertText);
                    }
                    // The stream is closed here only when nothing above threw.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(elementList.get(i) instanceof V2TIMTextElem) {
                String emojiText = ((V2TIMTextElem) elementList.get(i)).getText();
                // Turns emoji aliases back into Unicode, reversing parseToAliases from older
                // devices.
                emojiText = EmojiParser.parseToUnicode(emojiText);
                stringBuilder.append(emojiText);
            }
        }
        return stringBuilder;
    }

    /**
     * Renders the whole message at scale 1.0 with faces as image spans, for the bubble and the
     * paint chat row.
     */
    public SpannableStringBuilder buildSpannableFromMessage(Context context, boolean displayPlaceholder){
        ArrayList<V2TIMElem> elements = new ArrayList<>();
        V2TIMElem textElem = null;
        if(message.getTextElem() != null)
            textElem = message.getTextElem();
        else if(message.getFaceElem() != null)
            textElem = message.getFaceElem();
        collectElems(textElem, elements);
        return buildSpannable(elements, context, 1.0f, false, displayPlaceholder);
    }

    /**
     * Start offsets are non-negative or -1 for spans not in the text, so the subtraction in the
     * comparator cannot overflow.
     */
    public final List<ImageSpan> sortSpansByStart(final Editable text, ImageSpan[] viewSpans) {
        List<ImageSpan> imageSpans = new ArrayList<>(Arrays.asList(viewSpans));
        Collections.sort(imageSpans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan span1, ImageSpan span2) {
                return text.getSpanStart(span1) - text.getSpanStart(span2);
            }
        });
        return imageSpans;
    }

    @Override
    public void onSuccess(String data) {
        //用于更新异步图片的加载
        loadedCount++;
        if(expectedCount > 0 && loadedCount >= expectedCount){
            loadedCount = 0;
            //刷新view数据
            if(messageView != null) {
                messageView.setText(messageView.getText());
            }
        }
    }
}
