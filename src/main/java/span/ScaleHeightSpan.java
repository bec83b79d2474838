/*
 * Scales the font metrics of the lines it covers by a factor, making them taller or shorter. The
 * casts truncate toward zero, so an ascent of -25 with scale 1.5 becomes -37.
 */
package span;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class ScaleHeightSpan implements LineHeightSpan {
    //缩放比例
    public float scale;

    public ScaleHeightSpan(float scaleHeight) {
        scale = scaleHeight;
    }

    @Override
    public void chooseHeight(CharSequence charSequence, int start, int end, int spanstartV, int v, Paint.FontMetricsInt fm) {
        //高度 * 缩放
        fm.ascent = (int) (fm.ascent * scale);
        fm.top=(int)(fm.top*scale);
        fm.descent = (int) (fm.descent * scale);
        fm.bottom = (int) (fm.bottom * scale);
    }
}
