/*
 * Fills a view's background with the color resolved for attrId from the given theme.
 */
package app.theme2;

import android.content.res.Resources;
import android.view.View;

import net.evretro.hsj.theme.ViewSetter;

import viewhelper.HelperView;

public class ViewBackgroundSetter extends ViewSetter {


    public ViewBackgroundSetter(View view, int attrId) {
        super(view, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int resid) {
        if (viewRef == null || viewRef.get() == null) return;

        View view = viewRef.get();
        // A HelperView gets the color on its helper object instead of on the view itself.
        if (view instanceof HelperView) {
            ((HelperView) view).getHelper().setBackgroundColor(resolveColor(theme, attrId));
        } else {
            view.setBackgroundColor(resolveColor(theme, attrId));
        }
    }
}
