/*
 * Sets a Button's text color to the color resolved for attrId from the given theme; the
 * constructor accepts only a Button, and the later cast depends on that.
 */
package app.theme2;

import android.content.res.Resources;
import android.widget.Button;

import net.evretro.hsj.theme.ViewSetter;

public class ButtonTextColorSetter extends ViewSetter {


    public ButtonTextColorSetter(Button view, int attrId) {
        super(view, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int resid) {
        if (viewRef == null || viewRef.get() == null ) return;

        ((Button) viewRef.get()).setTextColor(resolveColor(theme, attrId));

    }
}
