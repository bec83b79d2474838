/*
 * Recolours a compound button's mark with the accent colour whenever the theme is applied; apply
 * simply runs applyTheme.
 */
package net.evretro.hsj.theme;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.widget.CompoundButtonCompat;

/**
 * Tints a compound button's mark (a theme's radio button) with the theme's accent colour.
 */
public class ThemeApplier extends ViewSetter {

    public ThemeApplier(View view, int attrId) {
        super(view, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int uiMode) {
        // The view is held weakly, so get() can return null once the view is collected, and
        // instanceof then fails and nothing is done.
        if (viewRef == null || !(viewRef.get() instanceof CompoundButton)) {
            return;
        }
        CompoundButton button = (CompoundButton) viewRef.get();
        // The tint comes from the button's own context, not from the theme or uiMode passed in.
        int accent = net.evretro.hsj.utils.ThemeUtils.getAccentColor(button.getContext());
        CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(accent));
    }

    public void apply(Resources.Theme theme, int uiMode) {
        applyTheme(theme, uiMode);
    }
}
