/*
 * Single-method callback that receives a theme and a resource id.
 */
package app.theme2;

import android.content.res.Resources;

public interface UiModeListener {

    void onUiModeChange(Resources.Theme theme, int resid);
}
