/*
 * Sets a TextView's text color to the color resolved for attrId from the given theme; the cast
 * below relies on the constructor taking only a TextView.
 */
package app.theme2;

import android.content.res.Resources;
import android.widget.TextView;

import net.evretro.hsj.theme.ViewSetter;

public class TextColorSetter extends ViewSetter {


    public TextColorSetter(TextView  view, int attrId) {
        super(view, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int resid) {
        if (viewRef == null || viewRef.get() == null ) return;

        ((TextView) viewRef.get()).setTextColor(resolveColor(theme, attrId));

    }
}
