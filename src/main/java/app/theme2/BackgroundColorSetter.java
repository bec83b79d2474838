/*
 * Resolves the theme attribute held in attrId (not the attr argument) to a color and sets it as
 * the view's background; nothing happens once the view reference is empty.
 */
package app.theme2;

import android.content.res.Resources;
import android.view.View;

import net.evretro.hsj.theme.ViewSetter;

public class BackgroundColorSetter extends ViewSetter {

    public BackgroundColorSetter(View view, int attr) {
        super(view, attr);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int attr) {
        if (viewRef != null && viewRef.get() != null) {
            View view = viewRef.get();
            int color = resolveColor(theme, attrId);
            view.setBackgroundColor(color);
        }
    }
}
