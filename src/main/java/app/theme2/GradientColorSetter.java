/*
 * Recolors a view's background fill when that background is a GradientDrawable, using the color
 * resolved for attrId from the given theme.
 */
package app.theme2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import net.evretro.hsj.theme.ViewSetter;

public class GradientColorSetter extends ViewSetter {

    public GradientColorSetter(View view, int attrId) {
        super(view, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int resid) {
        if (viewRef == null || viewRef.get() == null) return;

        Drawable drawable = viewRef.get().getBackground();
        // Other background types, or no background, are left unchanged; setColor switches the
        // drawable to a single solid fill.
        if ((drawable != null) && (drawable instanceof GradientDrawable)) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(resolveColor(theme, attrId));
            viewRef.get().setBackgroundDrawable(gradientDrawable);
        }
    }
}
