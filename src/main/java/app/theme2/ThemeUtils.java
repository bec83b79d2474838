/*
 * Static helpers that resolve theme attributes, build color state lists and an accent-colored
 * rounded shape, and tint drawables on views. Both attribute helpers return one shared TypedValue,
 * so each result must be read before the next resolve overwrites it.
 */
package app.theme2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;

import net.evretro.draw.utils.DeviceUtils;

public class ThemeUtils {

    /**
     * Shared by every resolveAttribute call rather than allocated per call.
     */
    public static TypedValue typedValue = new TypedValue();

    public static TypedValue resolveAttribute(Resources.Theme theme, int resid) {
        theme.resolveAttribute(resid, typedValue, true);
        return typedValue;
    }

    public static ColorStateList createColorStateList(int[] targetColors, int[]... targetStates) {
        // Each state set pairs with the color at its index, and the first matching set wins:
        // colors {c1, c2} with states {pressed} and {} give c1 when pressed, else c2.
        int[][] states = new int[targetStates.length][];
        for (int i = 0; i < targetStates.length; i++) {
            states[i] = targetStates[i];
        }
        return new ColorStateList(states, targetColors);
    }

    public static Drawable createRoundRectDrawable(Context context) {
        int radius = DeviceUtils.dpToPx(8.0F);
        // The eight values give the x and y radii for each of the four outer corners.
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // Insets of 100 on each side cut a rectangular hole, with square corners because the inner
        // radii are null.
        RectF inset = new RectF(100, 100, 100, 100);

        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, inset, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        // Fully qualified because this accent-color helper lives in another class that is also
        // named ThemeUtils.
        shapeDrawable.getPaint().setColor(net.evretro.hsj.utils.ThemeUtils.getAccentColor(context));
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    public static Drawable tintDrawable(Context context, int id, int color) {

        // Calling mutate before wrap keeps the tint off other drawables loaded from the same
        // resource.
        Drawable result = DrawableCompat.wrap(context.getResources().getDrawable(id).mutate());
        DrawableCompat.setTint(result, color);
        return result;
    }

    public static TypedValue resolveThemeAttr(Context context, int attrRes) {
        Resources.Theme theme = context.getTheme();
        return resolveAttribute(theme, attrRes);
    }

    public static void tintImageView(ImageView imageView, int color){
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, color);
            // Set back because wrap may return a new object.
            imageView.setImageDrawable(drawable);
        }
    }

    public static void tintImageViews(ArrayList<ImageView> views, int color){
        if(views != null) {
            for (ImageView imageView : views) {
                Drawable drawable = imageView.getDrawable();
                if (drawable != null) {
                    drawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(drawable, color);
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }

    public static void tintCompoundDrawables(TextView textView, int color){
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null){
                // Empty slots from getCompoundDrawables are null and skipped; mutate keeps the
                // tint off shared drawable state.
                DrawableCompat.setTint(drawable.mutate(), color);
            }
        }
    }
}
