/*
 * Tints the image an ImageView currently shows with the color the theme gives for the stored
 * attrId; the attr argument of applyTheme is not read. A view reference that is empty, a view that
 * is not an ImageView, and an ImageView with no drawable are all left untouched. The drawable is
 * wrapped by DrawableCompat before tinting and set back on the view, so the view shows the
 * wrapped, tinted object.
 */
package app.theme2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import net.evretro.hsj.theme.ViewSetter;

/**
 * 更改图标颜色
 */
public class ImageTintSetter extends ViewSetter {

    public ImageTintSetter(View view, int attr) {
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
                    DrawableCompat.setTint(drawable, color);
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }
}
