/*
 * Listener receiving the chosen ThemeModel through its onThemeSelected method.
 */
package app.listener2;

import net.evretro.hsj.model.theme.ThemeModel;

// ThemeModelListener : 主题被选的回调。
public interface ThemeModelListener {
    void onThemeSelected(ThemeModel model);
}
