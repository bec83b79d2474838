/*
 * Uses no attribute value: applying the theme only calls refresh on the held CustomSeekbar.
 */
package app.theme2;

import android.content.res.Resources;

import net.evretro.hsj.theme.ViewSetter;
import net.evretro.hsj.view.CustomSeekbar;

public class SeekbarRefreshSetter extends ViewSetter {

    public SeekbarRefreshSetter(CustomSeekbar view, int attrId) {
        super(view, attrId);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int resid) {
        // Nothing happens once the reference is empty or holds some other view type.
        if (viewRef == null || viewRef.get() == null || !(viewRef.get() instanceof CustomSeekbar))
            return;

        CustomSeekbar seekbar = (CustomSeekbar) viewRef.get();
        if (seekbar != null){
            seekbar.refresh();
        }
    }
}
