/*
 * Turns every match of linkRegex in a text into an underlined, colored clickable span and returns
 * the spanned text. A click opens the matched link through the deep-link handler when the context
 * is an Activity, or in WebViewActivity otherwise.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.enums.VerifyLinkSource;

import app.text.TextCodec;

import app.draft.db.DeepLinkHandler;

public class TextLinkifier {
    public static Pattern linkPattern;
    public static final String linkRegex = TextCodec.decryptText("");

    public static SpannableStringBuilder linkify(CharSequence charSequence, final int i, final Context context, final VerifyLinkSource verifyLinkSource) {
        SpannableStringBuilder spannableStringBuilder;
        // The pattern is compiled on first use and kept in the static field for later calls.
        if (linkPattern == null) {
            linkPattern = Pattern.compile(linkRegex);
        }
        // A SpannableStringBuilder passed in is changed in place and returned; any other text is
        // copied first.
        if (charSequence instanceof SpannableStringBuilder) {
            spannableStringBuilder = (SpannableStringBuilder) charSequence;
        } else {
            spannableStringBuilder = new SpannableStringBuilder(charSequence);
        }

        // Matching runs on the original text; its offsets fit the builder because both hold the
        // same characters.
        Matcher matcher = linkPattern.matcher(charSequence);
        while (matcher.find()) {
            String group = matcher.group();
            // A match that lacks the marker string gets a prefix in its link target only; the
            // shown text stays as matched.
            if (!group.contains(TextCodec.decryptText(""))) {
                group = TextCodec.decryptText("") + group;
            }
            final String str = group;
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of a link
            // is not added to it.
            spannableStringBuilder.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View view) {

                    Context context2 = context;
                    if (context2 instanceof Activity) {
                        DeepLinkHandler.openUriString((Activity) context2, str, "", verifyLinkSource);
                    } else {
                        WebViewActivity.launch(context2, "", str);
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    // i is the color int passed by the caller.
                    textPaint.setColor(i);
                    textPaint.setUnderlineText(true);
                }

            }, matcher.start(), matcher.end(), 33);
        }
        return spannableStringBuilder;
    }
}
