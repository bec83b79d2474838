/*
 * Shows a list of tags as one run of styled text, with each tag drawn as a colored badge by
 * DrawableTagSpan and, if asked, made clickable. ConvertTagVoList first builds the TagVo list from
 * albums, plain strings and topics, in that order, as types 1, 0 and 2. setTagsAndListener then
 * joins their labels into one string and walks them with a running offset to place one badge span
 * per tag. The icon flag and corner radius read in the two-argument constructor are passed to
 * every badge.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.meishu.sdk.R;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.activities.ReadAlbumActivity;
import net.evretro.hsj.activities.TopicDetailActivity;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.model.TagVo;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;

public class TopicsView extends AppCompatTextView {

    private boolean showIcon;
    private int radius;

    private int bgColor;
    private List<String> mTags;

    public TopicsView(Context context) {
        this(context, null);

        init();
    }

    public TopicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, net.evretro.hsj.R.styleable.TopicsView);
        // Attributes are read by their index in the styleable array: index 1 is the icon flag
        // (default true), 0 is the radius (default 3 px) and 2 is the background color (default
        // the accent color).
        showIcon = typedArray.getBoolean(1, true);
        radius = typedArray.getDimensionPixelSize(0, 3);
        bgColor = typedArray.getColor(2, getResources().getColor(R.color.colorAccent));
        typedArray.recycle();
    }

    /**
     * Any null list is skipped, so three nulls give an empty list. Each label gets a trailing
     * space, which setTagsAndListener counts in the label length and leaves outside the badge.
     */
    public static ArrayList<TagVo> ConvertTagVoList(List<String> mTags, ArrayList<PaintAlbum> mAlbums, List<TopicBean.DataBean> mTopics) {
        ArrayList<TagVo> allTags = new ArrayList<>();

        if (mAlbums != null) {
            for (PaintAlbum album : mAlbums) {
                TagVo vo = new TagVo();
                vo.setType(1);
                vo.setTag(album.getAlbumName() + " ");

                // Only album entries get a left icon id; plain tags and topics pass 0.
                vo.setLeftIconId(2131231744);
                vo.setAlbum(album);
                allTags.add(vo);
            }
        }

        if (mTags != null) {
            for (String tagStr : mTags) {
                TagVo vo = new TagVo();
                vo.setType(0);
                vo.setTag(tagStr + " ");
                vo.setLeftIconId(0);
                allTags.add(vo);
            }
        }

        if (mTopics != null) {
            for (TopicBean.DataBean topic : mTopics) {
                TagVo vo = new TagVo();
                vo.setType(2);
                vo.setTag(topic.getName() + " ");
                vo.setTopic(topic);
                vo.setLeftIconId(0);
                allTags.add(vo);
            }
        }

        return allTags;
    }

    /**
     * The click span covers start to end of the builder. A tap opens the album for type 1 and the
     * topic detail for type 2, and shows an info toast for any other type. Turning off the
     * underline in updateDrawState keeps the link style from drawing over the badge.
     */
    public void addOnclickListener(SpannableStringBuilder builder, int start, int end, TagVo tagVo) {
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (tagVo.getType() == 1) {
                    ReadAlbumActivity.launchAlbum(widget.getContext(), tagVo.getAlbum());
                } else if (tagVo.getType() == 2) {
                    TopicDetailActivity.start(widget.getContext(), tagVo.getTopic(), 1);
                } else {
                    ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_INFO);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }


    public void init() {
        setLineSpacing(DeviceUtils.spToPx(20.0F), 1.0F);
        // A transparent highlight stops a tapped span from flashing the selection color.
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * A null list throws; an empty list sets empty text.
     */
    public void setTagsAndListener(List<TagVo> tags, boolean isListenerable) {
        if (tags == null) {
            throw new RuntimeException(TextCodec.decryptText(""));
        }

        List<String> simpleTags = new ArrayList<>();

        // 准备要显示的内容
        StringBuilder sb = new StringBuilder();
        for (TagVo tag : tags) {
            // Only type 0 labels, trailing space included, are collected, and they are stored in
            // mTags once the text is set.
            if (tag.getType() == 0)
                simpleTags.add(tag.getTag());
            sb.append(tag.getTag());
        }

        // 背景色和文字颜色
        int bgColor1 = getContext().getResources().getColor(2131100167);
        int bgColor2 = getContext().getResources().getColor(2131100168);
        int textColor = getContext().getResources().getColor(2131100164);

        SpannableStringBuilder builder = new SpannableStringBuilder(sb);
        int dist = 0;
        for (int i = 0; i < tags.size(); i++) {
            TagVo vo = tags.get(i);
            // dist is the end offset of the current label. For "cat " and "dog ", the first pass
            // gives dist 4 and a span from 0 to 3, and the second gives dist 8 and a span from 4
            // to 7. Because a span's end is exclusive, each badge covers its word but not the
            // space after it.
            dist = dist + tags.get(i).getTag().length();
            if (1 == tags.get(i).getType()) {
                builder.setSpan(new DrawableTagSpan(getContext(), bgColor1, radius, bgColor1, vo.getLeftIconId(), 0, showIcon, textColor, 0), dist - tags.get(i).getTag().length(), dist - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                if (isListenerable)
                    addOnclickListener(builder, dist - tags.get(i).getTag().length(), dist - 1, vo);
            } else if (2 == tags.get(i).getType()) {
                // Topics marked boutique get a right icon id; other topics pass 0.
                int rightIconId = tags.get(i).getTopic().isIsBoutique() ? 2131231752 : 0;
                builder.setSpan(new DrawableTagSpan(getContext(), bgColor2, radius, bgColor2, vo.getLeftIconId(), rightIconId, showIcon, textColor, 0), dist - tags.get(i).getTag().length(), dist - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                if (isListenerable)
                    addOnclickListener(builder, dist - tags.get(i).getTag().length(), dist - 1, vo);
            } else {
                builder.setSpan(new DrawableTagSpan(getContext(), bgColor2, radius, bgColor2, vo.getLeftIconId(), 0, showIcon, textColor, 0), dist - tags.get(i).getTag().length(), dist - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                if (isListenerable)
                    addOnclickListener(builder, dist - tags.get(i).getTag().length(), dist - 1, vo);
            }
        }
        setText(builder);
        // ClickableSpan taps only reach the spans once a movement method is set on the text view.
        setMovementMethod(AtTextView.ClickLinkMovementMethod.obtain());
        mTags = simpleTags;
    }
}
