package net.evretro.hsj.utils.are;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.image2.HtmlImageLoader;

/**
 * The tool bar of the draw idea editor: it inserts images into the editor at the cursor and keeps the
 * draft attached to the idea, and the counts of images and videos in the content.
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
    }

    public ARE_Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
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
