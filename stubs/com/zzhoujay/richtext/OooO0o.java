/* Replacement for RichText (com.zzhoujay.richtext, with the obfuscated names the app calls): HTML (or light markdown) rendered by android.text.Html into a TextView, links handed to the given click listener. No images are loaded. */
/* The rich text of a TextView; OooO0O0_2 builds it: set the link listener, then render into a TextView
   (into, OooO0O0 or OooO00o). */
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.OooOO0O.OooOo00;

import link.UrlClickListener;
import o000o00.Oooo000_2;

public class OooO0o {
    private final Spanned text;

    private OooO0o(Spanned text) {
        this.text = text;
    }

    public Spanned getText() {
        return text;
    }

    /**
     * Only links, bold text and line breaks survive the escaping; the real RichText reads fuller
     * markdown, so headings or lists stay plain text here.
     */
    static String markdownToHtml(String markdown) {
        String html = TextUtils.htmlEncode(markdown);
        html = html.replaceAll("\\[([^\\]]*)\\]\\(([^)\\s]*)\\)", "<a href=\"$2\">$1</a>");
        html = html.replaceAll("\\*\\*([^*]+)\\*\\*", "<b>$1</b>");
        return html.replace("\n", "<br>");
    }

    public static class OooO0O0_2 {
        private final String html;
        private Oooo000_2 urlClick;

        OooO0O0_2(String html) {
            this.html = html;
        }

        public OooO0O0_2 OooO0OO(Oooo000_2 listener) {
            urlClick = listener;
            return this;
        }

        public OooO0O0_2 OooO0OO(final UrlClickListener listener) {
            urlClick = listener == null ? null : new Oooo000_2() {
                @Override
                public boolean OooO00o(String url) {
                    return listener.onUrlClick(url);
                }
            };
            return this;
        }

        public OooO0O0_2 OooO0O0(OooOo00 listener) {
            urlClick = listener;
            return this;
        }

        /**
         * Renders straight through Html.fromHtml; image tags are never loaded, unlike the real
         * RichText, which fetches and shows images.
         */
        public OooO0o into(TextView textView) {
            SpannableStringBuilder text = new SpannableStringBuilder(
                    Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
            for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(new URLSpan(span.getURL()) {
                    @Override
                    public void onClick(View widget) {
                        if (urlClick == null || !urlClick.OooO00o(getURL())) {
                            super.onClick(widget);
                        }
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return new OooO0o(text);
        }

        public OooO0o OooO0O0(TextView textView) {
            return into(textView);
        }

        public OooO0o OooO00o(TextView textView) {
            return into(textView);
        }
    }
}
