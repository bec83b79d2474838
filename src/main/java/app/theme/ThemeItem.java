/*
 * Pairs a theme model with enabled and checked flags; checked stays false unless the
 * three-argument constructor sets it.
 */
package app.theme;

import net.evretro.hsj.model.theme.ThemeModel;

import app.util3.AppPreferences;

public class ThemeItem {
    public boolean checked;
    public boolean enabled;
    public ThemeModel theme;

    public ThemeItem(ThemeModel themeModel) {
        this.theme = themeModel;
        // Without an explicit value, enabled is read from a stored preference once, when the item
        // is built.
        this.enabled = AppPreferences.isUserScopedFlagB();
    }

    public ThemeItem(ThemeModel themeModel, boolean enabled) {
        this.theme = themeModel;
        this.enabled = enabled;
    }

    public ThemeItem(ThemeModel themeModel, boolean enabled, boolean checked) {
        this.theme = themeModel;
        this.enabled = enabled;
        this.checked = checked;
    }
}
