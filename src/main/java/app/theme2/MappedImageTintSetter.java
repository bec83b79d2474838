/*
 * Tints an ImageView's current drawable like a plain tint setter, with one extra step. The color
 * resolved from the stored attrId is passed through ThemeUtils.getCommonButtonBackgroundColor, and
 * the value that returns becomes the tint. Nothing happens unless the reference still yields an
 * ImageView that shows a drawable. The drawable is wrapped with DrawableCompat, tinted, then set
 * back on the view.
 */
package app.theme2;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import net.evretro.hsj.theme.ViewSetter;
public class MappedImageTintSetter extends ViewSetter {

    public MappedImageTintSetter(View view, int attr) {
        super(view, attr);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int attr) {
        if (viewRef != null && viewRef.get() != null) {
            if (viewRef.get() instanceof ImageView) {
                ImageView imageView = (ImageView) viewRef.get();
                Drawable drawable = imageView.getDrawable();
                if (drawable != null) {
                    drawable = DrawableCompat.wrap(drawable);
                    int color = resolveColor(theme, attrId);
                    color = ThemeUtils.getCommonButtonBackgroundColor(color);
                    DrawableCompat.setTint(drawable, color);
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }
}
