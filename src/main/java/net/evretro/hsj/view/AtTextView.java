/*
 * Turns comment and gift strings into styled, tappable text for a TextView. In setAtText, mention
 * tokens and link tokens are matched by regular expressions and become entities. They are sorted
 * and rewritten into display text, and their new positions are recorded, so that clickable spans
 * can open a user page or a deep link. Both setAtText and the gift path then pass the builder to
 * patternCommentFace. It swaps bracketed face tokens for image spans, either bitmaps from bundled
 * assets or images loaded asynchronously. The two counter fields tie those async loads to
 * onSuccess, which redraws once every load has reported. ClickLinkMovementMethod is one instance
 * shared by all views; it routes taps to spans and forwards touch events to ancestor views.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.hsj.im.view.face.Emoji;
import net.evretro.hsj.model.CommentFaceModel;
import net.evretro.hsj.model.atEntity.AtUserEntity;
import net.evretro.hsj.model.atEntity.BaseEntity;
import net.evretro.hsj.model.atEntity.LinkUrlEntity;
import net.evretro.hsj.model.result.GiftComment;
import net.evretro.hsj.model.result.GiftsTable;

import app.text.TextCodec;

import app.util3.JsonUtils;
import app.util3.TextLinkifier;
import net.evretro.draw.utils.ResourceHelper;
import app.session.ErrorMessages;
import app.comment.CommentFaceCache;
import app.emoji.EmojiManager;
import app.invite.BitmapTagSpan;
import app.invite.AsyncImageSpan;
import app.draft.db.DeepLinkHandler;
import app.collect.SocialHelper;
import density.DensityUtil;

import app.listener2.StringValueCallback;

/**
 * title： 文字控件
 * desc: 文字控件
 */

public class AtTextView extends AppCompatTextView implements StringValueCallback {

    private static final String atRegStr = TextCodec.decryptText("");
    private static final String markdownRegStr = TextCodec.decryptText("");
    private static final String linkUrlRegStr = TextCodec.decryptText("");
    private static final String commentFaceRegStr = TextCodec.decryptText("");
    /**
     * Face image height in pixels, 32dp converted when the view is built; it can be changed with
     * setFACE_HEIGHT before text is set and is passed to each async face span.
     */
    private int FACE_HEIGHT = DensityUtil.dpToPx(32.0F);
    /**
     * Number of async face spans made by the latest patternCommentFace pass; onSuccess compares
     * its own count against it.
     */
    private int allCommentFaceImageSpanCount;
    /**
     * Async face loads that have reported since the last reset; setAtText, setGiftText,
     * patternCommentFace and a completed onSuccess round set it back to zero.
     */
    private int faceImageSpanLoadSuccessCount;
    /**
     * Mention matcher used by setAtText when isTransition is false.
     */
    private Pattern pattern = Pattern.compile(TextCodec.decryptText(""));
    /**
     * Mention matcher used by setAtText when isTransition is true.
     */
    private Pattern markdownPattern = Pattern.compile(TextCodec.decryptText(""));
    /**
     * Link token matcher used only by analysisLinkUrl.
     */
    private Pattern linkUrlPattern = Pattern.compile(TextCodec.decryptText(""));
    /**
     * Bracketed face token matcher used only by patternCommentFace.
     */
    private Pattern commentFacePattern = Pattern.compile(TextCodec.decryptText(""));
    /**
     * Maps a face model's emoji path to the names of its faces, kept in the same order as that
     * model's emoji list, so a name's index also indexes the list.
     */
    private HashMap<String, ArrayList<String>> nameMap = new HashMap<>();
    /**
     * Maps an Emoji id, as a string, to the Emoji. It is filled only on a non-tempo pass while
     * empty and is cleared on every tempo pass.
     */
    private HashMap<String, Emoji> idMap = new HashMap<>();
    /**
     * Maps a face item id, as a string, to the item; when ids repeat across models, the first one
     * added stays.
     */
    private HashMap<String, CommentFaceModel.FaceItem> commentFaceIdMap = new HashMap<>();
    /**
     * True installs ClickLinkMovementMethod, which forwards touches to ancestors; false installs
     * the plain LinkMovementMethod.
     */
    private boolean clickParent = true;
    /**
     * When false, setAtText skips linkify and installs no movement method, so only spans already
     * present are drawn.
     */
    private boolean canUrlClick = true;
    private boolean isPatternCommentFace = true;
    /**
     * When true, empty text in setAtText shows the subtitle instead of clearing the view.
     */
    private boolean isWorkComment = false;
    /**
     * Passed to the deep link handler and the linkifier so they know where the link was tapped.
     */
    public VerifyLinkSource linkSource = VerifyLinkSource.NONE;

    public AtTextView(Context context) {
        super(context);
    }

    public AtTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AtTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The isMark argument is passed on as isTransition and isGift as isFaceLeft, while the full
     * overload's own isMark and isFormat are false.
     */
    public void setAtText(String atText, boolean isCollection, SpannableStringBuilder subTitle, boolean isMark, boolean isGift) {
        setAtText(atText, isCollection, false, false, subTitle, isMark, isGift);
    }

    /**
     * @param gift giftId和备注的组合
     */
    public void setGiftText(String gift) {
        // No prefix and user id 0, so formatGiftText takes its branch without a clickable name.
        setGiftText(gift, null, 0);
    }


    public void setAtSpanClickListener(AtSpanClickListener atSpanClickListener) {
    }

    public void setCanUrlClick(boolean canUrlClick) {
        this.canUrlClick = canUrlClick;
    }

    public void setClickParent(boolean clickParent) {
        this.clickParent = clickParent;
    }

    public void setFACE_HEIGHT(int FACE_HEIGHT) {
        this.FACE_HEIGHT = FACE_HEIGHT;
    }

    /**
     * The gift argument is either JSON holding an id and words or a bare numeric id. The counters
     * are reset because this replaces all text and its pending face loads.
     */
    public void setGiftText(String gift, String prefix, int userId) {
        allCommentFaceImageSpanCount = 0;
        faceImageSpanLoadSuccessCount = 0;

        // A non-empty prefix is followed by a separator, so the prefix occupies characters 0 to
        // prefix.length() of the final text.
        String textHead = TextUtils.isEmpty(prefix) ? "" : prefix + TextCodec.decryptText("");
        String giftFormat = ResourceHelper.getString(R.string.contribution_info_gift);

        // gift 可能是 JSON，也可能只是礼物 id
        GiftComment giftComment = JsonUtils.parseJson(GiftComment.class, gift);
        int giftId;
        String comment = "";
        // If JSON parsing gives null, the whole string is read as an id; for example "12" gives id
        // 12. A non-numeric string is shown formatted with an empty value, with no gift image.
        if (giftComment == null) {
            try {
                giftId = Integer.parseInt(gift);
            } catch (Exception e) {
                String text = String.format(giftFormat, "");
                formatGiftText(textHead + text, userId, prefix);
                return;
            }
        } else {
            giftId = giftComment.getGiftId();
            comment = giftComment.getWords();
        }

        String giftText = textHead + String.format(giftFormat, giftId);
        if (!TextUtils.isEmpty(comment)) {
            // The second template is appended only when the gift carried words.
            giftText += String.format(ResourceHelper.getString(R.string.contribution_info_gift_icon), comment);
        }

        // If the dictionary knows the id, one character found by indexOf is covered by an image
        // span the size of the text; that span gets null where face spans get a weak callback.
        GiftsTable.GiftItem giftItem = Dictionary.INSTANCE.getGiftItemById(giftId);
        if (giftItem != null) {
            SpannableStringBuilder giftBuilder = new SpannableStringBuilder();
            giftBuilder.append(giftText);
            giftBuilder.setSpan(
                    new AsyncImageSpan(getContext(), giftItem.getPicSmallUrl(), this, (int) getTextSize(), null),
                    giftText.indexOf(TextCodec.decryptText("")),
                    giftText.indexOf(TextCodec.decryptText("")) + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            formatGiftText(giftBuilder, userId, prefix);
        } else {
            formatGiftText(giftText, userId, prefix);
        }
    }

    public void setIsWorkComment(boolean isWorkComment) {
        this.isWorkComment = isWorkComment;
    }

    public void setLinkSource(VerifyLinkSource source) {
        this.linkSource = source;
    }

    public void setPatternCommentFace(boolean patternCommentFace) {
        this.isPatternCommentFace = patternCommentFace;
    }

    /**
     * With no prefix, the text is just set, run through face matching when enabled. Otherwise a
     * clickable span over the prefix opens that user's page.
     */
    private void formatGiftText(CharSequence giftText, final int userId, String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            if (isPatternCommentFace) {
                SpannableStringBuilder builder = new SpannableStringBuilder(giftText);
                setText(patternCommentFace(builder, true, false));
            } else {
                setText(giftText);
            }
            return;
        }
        SpannableStringBuilder builder = null;
        // Only String and SpannableStringBuilder inputs are handled; any other CharSequence leaves
        // the view's text unchanged.
        if (giftText instanceof String) {
            builder = new SpannableStringBuilder(giftText);
        } else if (giftText instanceof SpannableStringBuilder) {
            builder = (SpannableStringBuilder) giftText;
        }

        if (builder == null) {
            return;
        }
        // The accent colour is read from the current theme so that name spans follow the theme.
        final int textColor = ThemeUtils.resolveThemeAttr(getContext(), R.attr.textAccentColor).data;
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SocialHelper.openUserCenterDefault(getContext(), userId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(textColor);
            }
        }, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isPatternCommentFace) {
            setText(patternCommentFace(builder, true, false));
        } else {
            setText(builder);
        }
        // A movement method is needed for ClickableSpan to receive taps.
        setMovementMethod(ClickLinkMovementMethod.obtain());
    }

    /**
     * These overloads fill the remaining flags with false and the subtitle with null, then end at
     * the seven-argument version.
     */
    public void setAtText(String atText) {
        setAtText(atText, false, false);
    }

    public void setAtText(String atText, boolean isCollection, boolean isMark) {
        setAtText(atText, isCollection, isMark, false);
    }

    public void setAtText(String atText, boolean isCollection, boolean isMark, boolean isFormat) {
        setAtText(atText, isCollection, isMark, isFormat, false);
    }

    public void setAtText(String atText, boolean isCollection, boolean isMark, boolean isFormat, boolean isTransition) {
        setAtText(atText, isCollection, isMark, isFormat, isTransition, false);
    }

    public void setAtText(final String atText, boolean isCollection, final boolean isMark, boolean isFormat, boolean isTransition, boolean isFaceLeft) {
        setAtText(atText, isCollection, isMark, isFormat, null, isTransition, isFaceLeft);
    }

    /**
     * Builds the display text in three passes: entity rewriting with clickable spans, then URL
     * linkify, then face image spans. Order matters because each later pass works on positions in
     * the builder produced by the earlier ones.
     */
    public void setAtText(final String atText, boolean isCollection, final boolean isMark, boolean isFormat, final SpannableStringBuilder subTitle, boolean isTransition, boolean isFaceLeft) {
        allCommentFaceImageSpanCount = 0;
        faceImageSpanLoadSuccessCount = 0;
        // Empty input still resets the view, so text from an earlier call does not remain.
        if (TextUtils.isEmpty(atText)) {
            if (isWorkComment) {
                setText(subTitle);
            } else {
                setText("");
            }
            return;
        }
        final int textColor = ThemeUtils.resolveThemeAttr(getContext(), R.attr.textAccentColor).data;
        //找出atText中与正则表达式匹配的部分
        Matcher m = isTransition ? markdownPattern.matcher(atText) : pattern.matcher(atText);
        List<BaseEntity> entities = new ArrayList<BaseEntity>();
        // For each match, the nickname and user id are cut out at fixed offsets around a marker;
        // if the id does not parse it stays 0.
        while (m.find()) {
            String atString = m.group();
            int index, id = 0;
            String nick;
            if (isTransition) {
                nick = atString.substring(2, atString.indexOf(TextCodec.decryptText("")));
                index = atString.indexOf(TextCodec.decryptText(""));
                try {
                    id = Integer.parseInt(atString.substring(index + 6, atString.length() - 1));
                } catch (Exception ignored) {
                }
            } else {
                index = atString.indexOf(TextCodec.decryptText(""));
                try {
                    id = Integer.parseInt(atString.substring(7, index));
                } catch (Exception ignored) {
                }
                nick = atString.substring(index + 9, atString.length() - 2);
            }

            // Start and end are positions in atText and are used below to copy the plain text
            // between tokens.
            AtUserEntity entity = new AtUserEntity(id, nick, m.start(), m.end());
            entities.add(entity);
        }

        // Link entities join the same list, so the list holds only AtUserEntity and LinkUrlEntity
        // objects.
        analysisLinkUrl(atText, entities);
        //取出匹配部分，并加上颜色
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 前缀文本的长度，用于偏移点击区域
        int addLength = 0;
        if (subTitle != null) {
            builder.append(subTitle);
            addLength = subTitle.toString().length();
        }
        if (entities.size() > 0) {
            if (entities.size() > 1) {
                // Sorted by BaseEntity's natural order. The loop copies gap text only when an
                // entity starts after startIndex, so an entity starting before the previous end
                // adds no gap.
                Collections.sort(entities);
            }
            String dest = "";
            // Positions are recorded in dest, not atText, because each token is replaced by
            // shorter text. For example, with isFormat set, "hi " then a first token at 3..20 with
            // nick Ann gives start 3, end 6 and startIndex 20.
            List<Integer> starts = new ArrayList<Integer>();
            List<Integer> ends = new ArrayList<Integer>();
            BaseEntity entity;
            int startIndex = 0;
            for (int i = 0; i < entities.size(); i++) {
                entity = entities.get(i);
                if (entity instanceof AtUserEntity) {
                    AtUserEntity atEntity = (AtUserEntity) entity;
                    if (atEntity.start > startIndex) {
                        dest += atText.substring(startIndex, atEntity.start);
                    }
                    starts.add(dest.length());
                    // With isFormat, only the first entity is shown as the bare nick; every other
                    // mention gets the decoded prefix string.
                    if (isFormat && i <= 0) {
                        dest += (atEntity.nick);
                    } else {
                        dest += (TextCodec.decryptText("") + atEntity.nick);
                    }
                    ends.add(dest.length());
                    startIndex = atEntity.end;
                } else if (entity instanceof LinkUrlEntity) {
                    LinkUrlEntity linkUrlEntity = (LinkUrlEntity) entity;
                    if (linkUrlEntity.start > startIndex) {
                        dest += atText.substring(startIndex, linkUrlEntity.start);
                    }
                    starts.add(dest.length());
                    dest += (linkUrlEntity.nick);
                    ends.add(dest.length());
                    startIndex = linkUrlEntity.end;
                }
            }
            if (atText.length() > startIndex) {
                dest += atText.substring(startIndex, atText.length());
            }
            // Clickable spans are added only in collection mode. Each entity adds exactly one
            // start and one end, so index i in starts matches entity i.
            if (isCollection) {
                builder.append(dest);
                for (int i = 0; i < starts.size(); i++) {
                    int start = starts.get(i) + addLength;
                    int end = ends.get(i) + addLength;
                    entity = entities.get(i);
                    ClickableSpan clickableSpan = null;
                    if (entity instanceof AtUserEntity) {
                        final int userId = ((AtUserEntity) entity).id;
                        clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                SocialHelper.openUserCenterDefault(getContext(), userId);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                                ds.setColor(textColor);
                            }
                        };

                    } else if (entity instanceof LinkUrlEntity) {
                        final String linkUrl = ((LinkUrlEntity) entity).linkUrl;

                        clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The link opens only when the view's context is an Activity;
                                // otherwise the tap does nothing.
                                if (getContext() instanceof Activity) {
                                    DeepLinkHandler.openUriString((Activity) getContext(), linkUrl, "", linkSource);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                                ds.setColor(textColor);
                            }
                        };
                    }

                    builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Outside collection mode no entity spans are made, and isMark shortens the text
                // with formatText.
                builder.append(isMark ? formatText(dest) : dest);
            }
        } else {
            builder.append(isMark ? formatText(atText) : atText);
        }
        //处理浏览器链接
        if (canUrlClick) {
            // Linkify runs after the entity spans are placed, on the full builder including the
            // subtitle.
            TextLinkifier.linkify(builder, textColor, getContext(), linkSource);
            if (clickParent) {
                setMovementMethod(ClickLinkMovementMethod.obtain());
            } else {
                setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        if (isPatternCommentFace) {
            // Face matching runs last with tempo false, so bundled emoji can replace tokens when
            // isFaceLeft is set.
            setText(patternCommentFace(builder, false, isFaceLeft));
        } else {
            setText(builder);
        }
    }

    /**
     * Appends one LinkUrlEntity per match; the id and URL are cut at fixed offsets before and
     * after a split marker.
     */
    private void analysisLinkUrl(String atText, List<BaseEntity> entityList) {
        if (TextUtils.isEmpty(atText)) {
            return;
        }
        Matcher matcher = linkUrlPattern.matcher(atText);
        while (matcher.find()) {
            String group = matcher.group();
            int spiltIndex = group.indexOf(TextCodec.decryptText(""));
            String id = group.substring(22, spiltIndex);
            String linkUrl = group.substring(spiltIndex + 10, group.length() - 2);
            LinkUrlEntity entity = new LinkUrlEntity(id, linkUrl, matcher.start(), matcher.end());
            entityList.add(entity);
        }
    }

    /**
     * Cuts at the first newline only when it is neither the first nor the last character, then
     * keeps 15 characters plus a suffix. For example, "abc\ndef" becomes "abc", and a 20-character
     * line becomes its first 15 characters plus the suffix.
     */
    private String formatText(String txt) {
        int position = txt.indexOf(10);
        if (position > 0 && position < txt.length() - 1) {
            txt = txt.substring(0, position);
        }
        int length = 15;
        if (txt.length() > length) {
            txt = txt.substring(0, length) + TextCodec.decryptText("");
        }
        return txt;
    }

    @Override
    public void onSuccess(String url) {
        faceImageSpanLoadSuccessCount++;
        if (faceImageSpanLoadSuccessCount >= allCommentFaceImageSpanCount) {
            faceImageSpanLoadSuccessCount = 0;
            setText(getText());
        }
    }

    public interface AtSpanClickListener {
    }


    /**
     * Handles taps itself and offers every touch event to the view's ancestors, so a tap outside a
     * link can reach the parent.
     */
    public static class ClickLinkMovementMethod extends LinkMovementMethod {
        public long downTime = 0;
        /**
         * One volatile instance is shared by all views through double-checked locking, so downTime
         * is also shared across views.
         */
        public static volatile ClickLinkMovementMethod instance;

        public static ClickLinkMovementMethod obtain() {
            if (instance == null) {
                synchronized (ClickLinkMovementMethod.class) {
                    if (instance == null) {
                        instance = new ClickLinkMovementMethod();
                    }
                }
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
            // Only down and up are examined for spans; other actions go straight to the parent
            // forwarding below.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_DOWN) {
                    downTime = System.currentTimeMillis();
                }
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Touch coordinates are turned into layout coordinates by removing padding and
                // adding scroll, then mapped to a character offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // A span fires only when the up event comes less than 500 ms after the
                        // last down; a longer press falls through.
                        if (System.currentTimeMillis() - downTime < 500) {
                            links[0].onClick(widget);
                            return true;
                        }
                    } else {
                        // On down, the span is highlighted by selecting its range.
                        Selection.setSelection(buffer, buffer.getSpanStart(links[0]),
                                buffer.getSpanEnd(links[0]));
                    }
                } else {
                    Selection.removeSelection(buffer);
                }
            }

            // 把触摸事件依次交给父布局处理
            View v = widget;
            boolean hasDispatch = false;
            // Climbs the view tree, calling each ancestor's onTouchEvent until one returns true,
            // which ends handling here.
            while (!hasDispatch && v.getParent() != null && v.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v.getParent();
                hasDispatch = viewGroup.onTouchEvent(event);
                v = viewGroup;
            }

            if (hasDispatch) {
                return true;
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    /**
     * Counts '[' up and ']' down and fails if the count goes below zero. For example, "[a]"
     * passes, "][" fails at the first character and "[[a]" ends at 1 and fails.
     */
    public static boolean isNestingValid(String str) {
        char[] charArray = str.toCharArray();
        int sum = 0;
        for (char ch : charArray) {
            if (ch == '[') {
                sum++;
            } else if (ch == ']') {
                sum--;
                if (sum < 0) {
                    return false;
                }
            }
        }
        return sum == 0;
    }


    /**
     * Replaces face tokens in the builder it is given, adding spans in place, and returns that
     * same builder. Bundled bitmaps are used only when tempo is false and isFacePositionLeft is
     * true; every other token goes through the async face lookup.
     */
    private SpannableStringBuilder patternCommentFace(SpannableStringBuilder spannable, boolean tempo, boolean isFacePositionLeft) {
        faceImageSpanLoadSuccessCount = 0;
        allCommentFaceImageSpanCount = 0;
        final ArrayList<Emoji> emojiList = EmojiManager.getAllEmojis();
        final ArrayList<CommentFaceModel> commentFaceItemList = CommentFaceCache.getInstance().getFaceModels();
        if (TextUtils.isEmpty(spannable)) {
            return spannable;
        }
        // A tempo pass empties idMap, so no token can match a bundled emoji on that pass.
        if (tempo) {
            idMap.clear();
        } else if (idMap.size() == 0) {
            if (emojiList != null) {
                for (Emoji emoji : emojiList) {
                    idMap.put(String.valueOf(emoji.getId()), emoji);
                }
            }
        }
        // Both face maps are rebuilt together from the cache whenever either one is empty, so they
        // stay in step.
        if (nameMap.size() == 0 || commentFaceIdMap.size() == 0) {
            nameMap.clear();
            commentFaceIdMap.clear();
            for (CommentFaceModel faceItem : commentFaceItemList) {
                ArrayList<String> nameList = new ArrayList<>();
                List<CommentFaceModel.FaceItem> emojiItems = faceItem.getEmojiList();
                for (CommentFaceModel.FaceItem item : emojiItems) {
                    nameList.add(item.getName());
                    if (!commentFaceIdMap.containsKey(String.valueOf(item.getId()))) {
                        commentFaceIdMap.put(String.valueOf(item.getId()), item);
                    }
                }
                nameMap.put(faceItem.getEmojiPath(), nameList);
            }
        }

        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<Integer> starts = new ArrayList<>();
        ArrayList<Integer> ends = new ArrayList<>();
        //找出文本中与正则表达式匹配的部分
        Matcher tempM = commentFacePattern.matcher(spannable.toString());
        while (tempM.find()) {
            String temp = tempM.group();
            // 去掉首尾的方括号
            String tempNick = isNestingValid(temp) ? temp.substring(1, temp.length() - 1) : "";
            if (!TextUtils.isEmpty(tempNick)) {
                if (idMap.containsKey(tempNick) && isFacePositionLeft) {
                    Emoji emoji = idMap.get(tempNick);
                    if (emoji != null) {
                        AssetManager am = getContext().getAssets();
                        try {
                            // The asset path comes from formatting the emoji's index into the
                            // template returned for that index. If the file cannot be opened, the
                            // error is printed and the token stays text.
                            Bitmap bitmap = BitmapFactory.decodeStream(am.open(String.format(Locale.getDefault(), ErrorMessages.getDirectory(emoji.getIndex()), emoji.getIndex())));
                            Matrix matrix = new Matrix();
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // One factor scales the width to 26dp and is used for the height too,
                            // keeping the aspect ratio; for example, a 52 px bitmap with 26dp
                            // equal to 78 px scales by 1.5.
                            float scaleWidth = DensityUtil.dpToPx(26.0F) * 1.0f / width * 1.0f;
                            float scaleHeight = scaleWidth;
                            matrix.postScale(scaleWidth, scaleHeight);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                            BitmapTagSpan bitmapTagSpan = new BitmapTagSpan(DrawApplication.getAppContext(), bitmap);
                            bitmapTagSpan.setSubtitle(emoji.getName());
                            bitmapTagSpan.setLabel(tempNick);
                            spannable.setSpan(bitmapTagSpan, tempM.start(), tempM.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A token is looked up by face id first, then by name across models in list
                    // order, and the first model containing the name wins.
                    if (commentFaceIdMap.containsKey(tempNick)) {
                        CommentFaceModel.FaceItem faceItem = commentFaceIdMap.get(tempNick);
                        if (faceItem != null) {
                            urls.add(TextCodec.decryptText("") + faceItem.getId() + TextCodec.decryptText(""));
                            ids.add(tempNick);
                            starts.add(tempM.start());
                            ends.add(tempM.end());
                        }
                    } else {
                        for (int i = 0; commentFaceItemList != null && i < commentFaceItemList.size(); i++) {
                            CommentFaceModel faceModel = commentFaceItemList.get(i);
                            ArrayList<String> names = nameMap.get(faceModel.getEmojiPath());
                            if (names != null && names.contains(tempNick)) {
                                // The name's index is used in the model's emoji list because
                                // nameMap stored the names in that list's order.
                                int index = names.indexOf(tempNick);
                                urls.add(TextCodec.decryptText("") + faceModel.getEmojiPath() + TextCodec.decryptText("") + faceModel.getEmojiList().get(index).getId() + TextCodec.decryptText(""));
                                ids.add(tempNick);
                                starts.add(tempM.start());
                                ends.add(tempM.end());
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The total is set before any span is created, so onSuccess compares its count against the
        // full number of loads.
        allCommentFaceImageSpanCount = urls.size();
        if (allCommentFaceImageSpanCount > 0) {
            for (int i = 0; i < urls.size(); i++) {
                // Each span is drawn at FACE_HEIGHT and reports to onSuccess through a weak
                // reference to this view.
                AsyncImageSpan imageSpan = new AsyncImageSpan(DrawApplication.getAppContext(), urls.get(i), this, FACE_HEIGHT, new WeakReference<StringValueCallback>(this), ids.get(i));
                spannable.setSpan(imageSpan, starts.get(i), ends.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
