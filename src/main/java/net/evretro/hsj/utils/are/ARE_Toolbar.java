package net.evretro.hsj.utils.are;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.evretro.hsj.activities.CreateDrawIdeaActivity;
import net.evretro.hsj.utils.are.spans.AreBoldSpan;
import net.evretro.hsj.utils.are.spans.AreItalicSpan;
import net.evretro.hsj.utils.are.spans.AreUnderlineSpan;

import app.image2.HtmlImageLoader;

/**
 * The tool bar of the draw idea editor: it inserts images into the editor at the cursor and keeps the
 * draft attached to the idea, and the counts of images and videos in the content. Its buttons turn
 * bold, italic and underline on or off over the selected text, and pick an image or a video for the
 * editor's page to upload.
 */
public class ARE_Toolbar extends LinearLayout {
    private Activity activity;
    private AREditText editText;
    private String draftPath;
    private boolean draftUploaded;
    private int imageCount;
    private int videoCount;
    private int adminLevel;

    public ARE_Toolbar(Context context) {
        super(context);
        addButtons();
    }

    public ARE_Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addButtons();
    }

    private void addButtons() {
        addButton("B", Typeface.BOLD, new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleStyle(Typeface.BOLD);
            }
        });
        addButton("I", Typeface.ITALIC, new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleStyle(Typeface.ITALIC);
            }
        });
        addButton("U", Typeface.NORMAL, new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleStyle(-1);
            }
        });
        addButton("图片", Typeface.NORMAL, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof CreateDrawIdeaActivity) {
                    ((CreateDrawIdeaActivity) activity).pickContentMedia();
                }
            }
        });
        addButton("视频", Typeface.NORMAL, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof CreateDrawIdeaActivity) {
                    ((CreateDrawIdeaActivity) activity).pickVideo();
                }
            }
        });
    }

    private void addButton(String label, int typeface, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTypeface(Typeface.DEFAULT, typeface);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        addView(button);
    }

    /**
     * Bold (Typeface.BOLD), italic (Typeface.ITALIC) or underline (-1) over the selection: removed
     * where the whole selection already has it, added otherwise.
     */
    public void toggleStyle(int style) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (text == null || start < 0 || start >= end) {
            return;
        }
        Object[] spans = style < 0 ? text.getSpans(start, end, UnderlineSpan.class) : text.getSpans(start, end, StyleSpan.class);
        boolean covered = false;
        for (Object span : spans) {
            if (style >= 0 && ((StyleSpan) span).getStyle() != style) {
                continue;
            }
            if (text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                covered = true;
            }
        }
        if (covered) {
            for (Object span : spans) {
                if (style >= 0 && ((StyleSpan) span).getStyle() != style) {
                    continue;
                }
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);
                text.removeSpan(span);
                // The parts of the span outside the selection keep the style.
                if (spanStart < start) {
                    text.setSpan(newSpan(style), spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > end) {
                    text.setSpan(newSpan(style), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        } else {
            text.setSpan(newSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private static Object newSpan(int style) {
        if (style == Typeface.BOLD) {
            return new AreBoldSpan();
        } else if (style == Typeface.ITALIC) {
            return new AreItalicSpan();
        }
        return new AreUnderlineSpan();
    }

    public void setContent(Activity activity) {
        this.activity = activity;
    }

    public void setEditText(AREditText editText) {
        this.editText = editText;
    }

    /**
     * @param uploaded true when the path is the draft's address on the server, false for a local draft
     */
    public void setDraft(String path, boolean uploaded) {
        this.draftPath = path;
        this.draftUploaded = uploaded;
    }

    public String getCurDraftPath() {
        return draftPath;
    }

    public void clearFile() {
        draftPath = null;
        draftUploaded = false;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setDrawIdeaAdminLevel(int adminLevel) {
        this.adminLevel = adminLevel;
    }

    /**
     * Puts the image at url into the editor at the cursor, on a line of its own; ratio is its height to width.
     */
    public void insertImage(String url, float ratio) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), start);
        CharSequence image = Html.fromHtml("<img src=\"" + url + "\">", Html.FROM_HTML_MODE_LEGACY,
                new HtmlImageLoader(getContext(), editText), null);
        text.replace(start, end, "\n");
        text.insert(start + 1, image);
        text.insert(start + 1 + image.length(), "\n");
        editText.getRatioMap().put(url, ratio);
        imageCount++;
    }
}
