package app.invite;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * Image span of a built-in face: the label keeps the face's index and the subtitle its name or
 * data, so the text can be turned back into the face's code when it is sent.
 */
public class BitmapTagSpan extends ImageSpan {
    private String label;
    private String subtitle;

    public BitmapTagSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
