/*
 * Turns the mask of a MaskImageView on or off from the theme. The attribute in attrId is resolved,
 * and the mask shows when its data field is exactly 1 or whenever AppConstants.forceShowMask is
 * set. Any other kind of view is ignored.
 */
package app.theme2;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import net.evretro.hsj.theme.ViewSetter;
import net.evretro.hsj.view.MaskImageView;

import app.AppConstants;

public class MaskVisibilitySetter extends ViewSetter {

    public MaskVisibilitySetter(View view, int attr) {
        super(view, attr);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int attr) {
        if (viewRef != null && viewRef.get() != null) {
            View view = viewRef.get();
            if (view instanceof MaskImageView) {
                MaskImageView maskImageView = (MaskImageView) view;
                TypedValue typedValue = ThemeUtils.resolveAttribute(theme, attrId);
                maskImageView.setIsShowMask(typedValue.data == 1 || AppConstants.forceShowMask);
            }
        }
    }
}
