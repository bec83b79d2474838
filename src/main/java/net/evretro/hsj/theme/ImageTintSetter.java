/*
 * Reapplies a theme color attribute as a tint on an ImageView's current drawable, using the view
 * reference and attrId held by ViewSetter.
 */
package net.evretro.hsj.theme;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

public class ImageTintSetter extends ViewSetter {
    public ImageTintSetter(View view, int colorAttr) {
        super(view, colorAttr);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int color) {
        // Returns early when there is no reference or its view is gone.
        if (viewRef == null || viewRef.get() == null) {
            return;
        }
        // Views that are not ImageViews, and ImageViews without a drawable, are left untouched.
        if (viewRef.get() instanceof ImageView) {
            ImageView imageView = (ImageView) viewRef.get();
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                // The drawable is wrapped before tinting and set back on the view, so the
                // ImageView shows the tinted result.
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, resolveColor(theme, attrId));
                imageView.setImageDrawable(drawable);
            }
        }

    }
}
