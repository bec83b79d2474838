package net.evretro.hsj.utils.are;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.HashMap;
import java.util.Map;

import app.image2.HtmlImageLoader;
import app.image2.TagHandler;

/**
 * The rich text editor of a draw idea: it shows HTML (images load into place) and gives the edited text
 * back as HTML. While monitoring is stopped (an image that finished loading redraws the text) the
 * editor's text watchers are not told.
 */
public class AREditText extends AppCompatEditText {
    private static boolean monitoring = true;

    private final Map<String, Float> ratioMap = new HashMap<>();
    private ARE_Toolbar toolbar;

    public AREditText(Context context) {
        super(context);
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void stopMonitor() {
        monitoring = false;
    }

    public static void startMonitor() {
        monitoring = true;
    }

    @Override
    public void addTextChangedListener(final TextWatcher watcher) {
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (monitoring) {
                    watcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (monitoring) {
                    watcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (monitoring) {
                    watcher.afterTextChanged(s);
                }
            }
        });
    }

    public void setFixedToolbar(ARE_Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /** Width to height ratios of the media in the content, by "width:height". */
    public Map<String, Float> getRatioMap() {
        return ratioMap;
    }

    public void setThumbWHRatio(String width, String height) {
        try {
            ratioMap.put(width + ":" + height, Float.parseFloat(height) / Float.parseFloat(width));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void fromHtml(String html) {
        setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY,
                new HtmlImageLoader(getContext(), this), new TagHandler()));
    }

    public String getHtml() {
        Editable text = getText();
        return text == null ? "" : Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }
}
