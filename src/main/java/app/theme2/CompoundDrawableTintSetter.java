/*
 * Tints each non-null compound drawable of a TextView with the value resolved for attrId.
 */
package app.theme2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import net.evretro.hsj.theme.ViewSetter;

public class CompoundDrawableTintSetter extends ViewSetter {

    public CompoundDrawableTintSetter(TextView view, int attrId) {
        super(view, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int resid) {
        if (viewRef == null || viewRef.get() == null || !(viewRef.get() instanceof TextView)) return;

        TextView textView = (TextView) viewRef.get();
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null){
                // The color comes from the view's context theme, not from the theme argument, and
                // mutate keeps the tint off drawables that share the same state.
                DrawableCompat.setTint(drawable.mutate(), ThemeUtils.resolveThemeAttr(textView.getContext(), attrId).data);
            }
        }

    }
}
