/*
 * Callback delivering a loaded CustomThemeConfig, or an error with no value.
 */
package app.listener2;

import net.evretro.hsj.model.theme.CustomThemeConfig;

public interface ThemeCallback {
    void onThemeLoaded(CustomThemeConfig config);
    void onError();
}
