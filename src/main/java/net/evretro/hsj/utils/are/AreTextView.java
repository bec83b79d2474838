/*
 * Displays stored HTML in a read-only text view, with images loading into place.
 */
package net.evretro.hsj.utils.are;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.image2.HtmlImageLoader;
import app.image2.TagHandler;

/**
 * Shows the HTML content written in the draw idea editor, images loading into place.
 */
public class AreTextView extends AppCompatTextView {

    public AreTextView(Context context) {
        super(context);
    }

    public AreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fromHtml(String html) {
        // Null or empty HTML clears the text. Otherwise HtmlImageLoader loads img tags into this
        // view, and tags that Html does not know go to TagHandler.
        setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY,
                new HtmlImageLoader(getContext(), this), new TagHandler()));
    }
}
