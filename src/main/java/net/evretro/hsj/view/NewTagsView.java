/*
 * Text view that renders a list of tags as separate rounded-background chips by writing them into
 * one string and spanning each chip. setTags builds the text and span ranges and stores the list;
 * getTagString joins the stored list back into one string.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.meishu.sdk.R;

import java.util.List;

import density.DensityUtil;
import app.text.TextCodec;

public class NewTagsView extends AppCompatTextView {

    private List<String> mTags;

    public NewTagsView(Context context) {
        this(context, null);
        init();
    }

    public NewTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public String getTagString() {
        // Null or empty tags give an empty string.
        if (mTags == null || mTags.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String tag : mTags) {
            builder.append(tag + TextCodec.decryptText(""));
        }
        // The last character of the built string is dropped.
        return builder.substring(0, builder.length() - 1);
    }

    public void init() {
        setLineSpacing(DensityUtil.dpToPx(14), 1f);
    }

    /**
     * 设置描述标签
     *
     * @param tagNames
     */
    public void setTags(List<String> tagNames) {
        // A null list is rejected with an exception; an empty list gives empty text.
        if (tagNames == null) {
            throw new RuntimeException(TextCodec.decryptText(""));
        }

        StringBuilder builder = new StringBuilder();
        for (String tagName : tagNames) {
            // Each tag is written as one leading and two trailing spaces around the name, so it
            // takes name length + 3 characters.
            builder.append(" " + tagName + "  ");
        }

        int bgColor = getResources().getColor(R.color.colorAccent);
        int textColor = getResources().getColor(2131099826);
        SpannableString spannableString = new SpannableString(builder);

        int left = 0;
        for (int i = 0; i < tagNames.size(); i++) {
            RoundBackgroundSpan span = new RoundBackgroundSpan(bgColor, 5, textColor);
            // Span covers the leading space, the name and one trailing space; the second trailing
            // space separates chips. Tags "ab" and "c" give spans 0 to 4 and 5 to 8.
            int right = left + 2 + tagNames.get(i).length();
            spannableString.setSpan(span, left, right, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            left = right + 1;
        }

        setText(spannableString);
        mTags = tagNames;
    }

}
