/*
 * Tints the held view's existing background with the color resolved for attrId from the given
 * theme, and leaves views that have no background unchanged.
 */
package app.theme2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import net.evretro.hsj.theme.ViewSetter;

public class BackgroundTintSetter extends ViewSetter {


    public BackgroundTintSetter(View view, int attrId) {
        super(view, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int resid) {
        if (viewRef == null || viewRef.get() == null) return;

        Drawable buttonDrawable = viewRef.get().getBackground();
        if (buttonDrawable != null) {
            // The wrapper may be a different object from the original drawable, so it is set back
            // as the background below.
            buttonDrawable = DrawableCompat.wrap(buttonDrawable);
            DrawableCompat.setTint(buttonDrawable, resolveColor(theme, attrId));
            viewRef.get().setBackgroundDrawable(buttonDrawable);
        }
    }
}
