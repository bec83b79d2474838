/*
 * Static factories that build drawables and color lists for themed widgets, mostly
 * GradientDrawable shapes filled with the accent color from net.evretro.hsj.utils.ThemeUtils or
 * with colors resolved from theme attributes. State variants put one drawable per state set into a
 * StateListDrawable, which uses the first entry whose states match. Where an empty state set
 * serves as the fallback, it is added last. Int and float radii and stroke widths from callers are
 * used as raw pixels; only sizes fixed inside a method go through DisplayUtils or DensityUtil.
 */
package app.theme2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;

import java.lang.reflect.InvocationTargetException;

import app.text.TextCodec;

import app.util3.DisplayUtils;

import density.DensityUtil;

import net.evretro.hsj.R;

public class ThemeDrawables {
    /**
     * Fill-only variant: a stroke width of 0 and a stroke color of 0 leave no outline.
     */
    public static Drawable createRoundedDrawable(float[] radii, int color) {
        return createRoundedRadiiDrawable(radii, color, 0, 0);
    }

    /**
     * Resource ds is used when the view is not selected and dq when it is; 16842913 is
     * android.R.attr.state_selected, and the negated value means its absence. The two sets never
     * overlap, so their order does not matter.
     */
    public static StateListDrawable createSelectedStateDrawable(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-16842913}, context.getResources().getDrawable(R.drawable.ds));
        stateListDrawable.addState(new int[]{16842913}, context.getResources().getDrawable(R.drawable.dq));
        return stateListDrawable;
    }

    /**
     * Builds three tinted copies of one resource: the accent color when pressed (16842919) or
     * selected (16842913), and otherwise the color of theme attribute jn. The empty set matches
     * every state, so it must stay last or it would hide the other two entries.
     */
    public static StateListDrawable createPressedStateDrawable(Context context, int drawableRes) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842919}, ThemeUtils.tintDrawable(context, drawableRes, net.evretro.hsj.utils.ThemeUtils.getAccentColor(context)));
        stateListDrawable.addState(new int[]{16842913}, ThemeUtils.tintDrawable(context, drawableRes, net.evretro.hsj.utils.ThemeUtils.getAccentColor(context)));
        stateListDrawable.addState(new int[0], ThemeUtils.tintDrawable(context, drawableRes, ThemeUtils.resolveThemeAttr(context, R.attr.jn).data));
        return stateListDrawable;
    }

    /**
     * radiusDp is converted to pixels once and shared by both shapes. The pressed entry and the
     * default entry are separate GradientDrawable objects with the same color and radius, so
     * pressing does not change the look.
     */
    public static StateListDrawable createTintedStateDrawable(Context context, int radiusDp, int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int dpToPx = DisplayUtils.dpToPx(radiusDp);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(color);
        float f = (float) dpToPx;
        gradientDrawable.setCornerRadius(f);
        stateListDrawable.addState(new int[]{16842919}, gradientDrawable);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(0);
        gradientDrawable2.setColor(color);
        gradientDrawable2.setCornerRadius(f);
        stateListDrawable.addState(new int[0], gradientDrawable2);
        return stateListDrawable;
    }

    /**
     * Delegates with a corner radius of 0 px, keeping the accent fill and 44 dp size of
     * createRadiusStateDrawable.
     */
    public static StateListDrawable createCircleStateDrawable(Context context) {
        return createRadiusStateDrawable(context, 0);
    }

    /**
     * Builds a linear gradient (gradient type 0) on a square-cornered rectangle, running through
     * colors in array order along orientation.
     */
    public static Drawable createGradientDrawable(int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(0.0f);
        gradientDrawable.setColors(colors);
        gradientDrawable.setGradientType(0);
        gradientDrawable.setOrientation(orientation);
        return gradientDrawable;
    }

    /**
     * Every entry is a 44 dp accent square, and radius is used unconverted as pixels. The entries
     * for pressed, not enabled (-16842910), not pressed and the empty fallback all look alike, so
     * the drawable does not change with state.
     */
    public static StateListDrawable createRadiusStateDrawable(Context context, int radius) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int dpToPx = DisplayUtils.dpToPx(44.0f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(net.evretro.hsj.utils.ThemeUtils.getAccentColor(context));
        float f = (float) radius;
        gradientDrawable.setCornerRadius(f);
        gradientDrawable.setSize(dpToPx, dpToPx);
        stateListDrawable.addState(new int[]{16842919}, gradientDrawable);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(net.evretro.hsj.utils.ThemeUtils.getAccentColor(context));
        gradientDrawable2.setCornerRadius(f);
        gradientDrawable2.setSize(dpToPx, dpToPx);
        stateListDrawable.addState(new int[]{-16842910}, gradientDrawable2);
        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setColor(net.evretro.hsj.utils.ThemeUtils.getAccentColor(context));
        gradientDrawable3.setCornerRadius(f);
        gradientDrawable3.setSize(dpToPx, dpToPx);
        stateListDrawable.addState(new int[]{-16842919}, gradientDrawable3);
        GradientDrawable gradientDrawable4 = new GradientDrawable();
        gradientDrawable4.setColor(net.evretro.hsj.utils.ThemeUtils.getAccentColor(context));
        gradientDrawable4.setCornerRadius(f);
        gradientDrawable4.setSize(dpToPx, dpToPx);
        stateListDrawable.addState(new int[0], gradientDrawable4);
        return stateListDrawable;
    }

    /**
     * Rounded rectangle with fill only; the stroke width and color are passed as 0.
     */
    public static Drawable createSolidDrawable(int radius, int color) {
        return createRoundedStrokeDrawable(radius, color, 0, 0);
    }

    /**
     * radius and strokeWidth are used as pixels without conversion.
     */
    public static Drawable createRoundedStrokeDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius((float) radius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * Per-corner form of createRoundedStrokeDrawable. setCornerRadii expects eight values, an x
     * and a y for top-left, top-right, bottom-right and bottom-left.
     */
    public static Drawable createRoundedRadiiDrawable(float[] radii, int color, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * Each resource is tinted with its own color. firstState is checked before secondState, so a
     * view matching both gets the first drawable. Pass new int[0] as secondState to get a
     * fallback.
     */
    public static StateListDrawable createColorStateDrawable(Context context, int firstRes, int secondRes, int firstColor, int secondColor, int[] firstState, int[] secondState) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(firstState, ThemeUtils.tintDrawable(context, firstRes, firstColor));
        stateListDrawable.addState(secondState, ThemeUtils.tintDrawable(context, secondRes, secondColor));
        return stateListDrawable;
    }

    /**
     * The same order rule applies: first is used whenever firstState matches and second only
     * otherwise. A state that matches neither set selects no entry.
     */
    public static StateListDrawable createStateDrawable(Drawable first, Drawable second, int[] firstState, int[] secondState) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(firstState, first);
        stateListDrawable.addState(secondState, second);
        return stateListDrawable;
    }

    public static Drawable createTintedDrawable(Context context, int drawableRes) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        Drawable mutate = ContextCompat.getDrawable(context, drawableRes).mutate();
        int color = ThemeUtils.resolveThemeAttr(context, R.attr.j3).data;
        // Enabled views get the color of attribute j3, and disabled views get the same color at
        // 40% of its alpha. For example, alpha 255 becomes (int) 102.0 = 102, so 0xFF336699 turns
        // into 0x66336699.
        return tintDrawable(mutate, new ColorStateList(new int[][]{new int[]{16842910}, new int[]{-16842910}}, new int[]{color, Color.argb((int) (Color.alpha(color) * 0.4f), Color.red(color), Color.green(color), Color.blue(color))}), null);
    }

    /**
     * Wraps the drawable for DrawableCompat tinting, applies mode only when one is given, and
     * always sets colorStateList. API level 23 takes the reflective path instead of
     * DrawableCompat.wrap. The result can be a different object from the argument, so callers must
     * use the return value.
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, @Nullable ColorStateList colorStateList, @Nullable PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT == 23) {
            // Wrapped through a static method looked up by reflection; the original is kept if that fails
            Drawable wrapped = null;
            try {
                wrapped = (Drawable) Class.forName(TextCodec.decryptText(""))
                        .getMethod(TextCodec.decryptText(""), Drawable.class).invoke(null, drawable);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            if (wrapped != null) {
                drawable = wrapped;
            }
        } else {
            drawable = DrawableCompat.wrap(drawable);
        }
        if (mode != null) {
            DrawableCompat.setTintMode(drawable, mode);
        }
        DrawableCompat.setTintList(drawable, colorStateList);
        return drawable;
    }

    /**
     * Enabled and disabled colors from theme attribute it, with the disabled one at 40% alpha as
     * in createTintedDrawable; for example, alpha 200 becomes 80.
     */
    public static ColorStateList createTintColorList(Context context) {
        int color = ThemeUtils.resolveThemeAttr(context, R.attr.it).data;
        int[] colors = {color, Color.argb((int) (Color.alpha(color) * 0.4f), Color.red(color), Color.green(color), Color.blue(color))};
        return new ColorStateList(new int[][]{new int[]{16842910}, new int[]{-16842910}}, colors);
    }

    public static GradientDrawable createCornerDrawable(Context context) {
        return createSolidRectDrawable(context, DisplayUtils.dpToPx(12.0f));
    }

    /**
     * Two 48 dp accent ovals (shape 1), one for pressed and one as the default. The radius is half
     * the pixel size by integer division, so 144 px and 145 px both give 72.
     */
    public static StateListDrawable createOvalStateDrawable(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int dpToPx = DisplayUtils.dpToPx(48.0f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(1);
        gradientDrawable.setSize(dpToPx, dpToPx);
        gradientDrawable.setColor(net.evretro.hsj.utils.ThemeUtils.getAccentColor(context));
        float f = (float) (dpToPx / 2);
        gradientDrawable.setCornerRadius(f);
        stateListDrawable.addState(new int[]{16842919}, gradientDrawable);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(1);
        gradientDrawable2.setSize(dpToPx, dpToPx);
        gradientDrawable2.setColor(net.evretro.hsj.utils.ThemeUtils.getAccentColor(context));
        gradientDrawable2.setCornerRadius(f);
        stateListDrawable.addState(new int[0], gradientDrawable2);
        return stateListDrawable;
    }

    /**
     * radius is taken as pixels. The accent color is read once at call time, so a later accent
     * change needs a new drawable.
     */
    public static GradientDrawable createSolidRectDrawable(Context context, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(net.evretro.hsj.utils.ThemeUtils.getAccentColor(context));
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius((float) radius);
        return gradientDrawable;
    }

    /**
     * Three outlines over a screen_bg2 fill, each with a 1 dp stroke and a 3 dp radius. Only the
     * selected entry strokes in the accent color. Pressed comes first, so a view that is both
     * pressed and selected shows the plain screen_bg2 outline.
     */
    public static StateListDrawable createOutlineStateDrawable(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        float dpToPx = DensityUtil.dpToPx(3.0f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(context.getResources().getColor(R.color.screen_bg2));
        gradientDrawable.setStroke(DisplayUtils.dpToPx(1.0f), context.getResources().getColor(R.color.screen_bg2));
        gradientDrawable.setCornerRadius(dpToPx);
        stateListDrawable.addState(new int[]{16842919}, gradientDrawable);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(context.getResources().getColor(R.color.screen_bg2));
        gradientDrawable2.setStroke(DisplayUtils.dpToPx(1.0f), net.evretro.hsj.utils.ThemeUtils.getAccentColor(context));
        gradientDrawable2.setCornerRadius(dpToPx);
        stateListDrawable.addState(new int[]{16842913}, gradientDrawable2);
        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setColor(context.getResources().getColor(R.color.screen_bg2));
        gradientDrawable3.setStroke(DisplayUtils.dpToPx(1.0f), context.getResources().getColor(R.color.screen_bg2));
        gradientDrawable3.setCornerRadius(dpToPx);
        stateListDrawable.addState(new int[0], gradientDrawable3);
        return stateListDrawable;
    }

    /**
     * Accent text color when selected; any other state falls to the empty set and gets the color
     * of theme attribute hl.
     */
    public static ColorStateList createTextColorList(Context context) {
        int[] colors = {net.evretro.hsj.utils.ThemeUtils.getAccentColor(context), ThemeUtils.resolveThemeAttr(context, R.attr.hl).data};
        return new ColorStateList(new int[][]{new int[]{16842913}, new int[0]}, colors);
    }

    /**
     * Outline-only shapes with no fill set: an accent stroke when selected and a screen_bg2 stroke
     * when not. The two sets are exclusive, so one of them always matches.
     */
    public static StateListDrawable createStrokeStateDrawable(Context context, int strokeWidth, float radius) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(strokeWidth, net.evretro.hsj.utils.ThemeUtils.getAccentColor(context));
        gradientDrawable.setCornerRadius(radius);
        stateListDrawable.addState(new int[]{16842913}, gradientDrawable);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setStroke(strokeWidth, context.getResources().getColor(R.color.screen_bg2));
        gradientDrawable2.setCornerRadius(radius);
        stateListDrawable.addState(new int[]{-16842913}, gradientDrawable2);
        return stateListDrawable;
    }

    /**
     * Levels 0 and 3 map to the accent-tinted g8, level 1 to nt and level 2 to f7. Each range
     * covers a single level, so any other level matches no entry.
     */
    public static LevelListDrawable createLevelDrawable(Context context) {
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        levelListDrawable.addLevel(0, 0, ThemeUtils.tintDrawable(context, R.drawable.g8, net.evretro.hsj.utils.ThemeUtils.getAccentColor(context)));
        Drawable drawable = context.getResources().getDrawable(R.drawable.nt);
        levelListDrawable.addLevel(1, 1, drawable);
        levelListDrawable.addLevel(2, 2, context.getResources().getDrawable(R.drawable.f7));
        levelListDrawable.addLevel(3, 3, ThemeUtils.tintDrawable(context, R.drawable.g8, net.evretro.hsj.utils.ThemeUtils.getAccentColor(context)));
        return levelListDrawable;
    }

    /**
     * Adding 0.5 before the int cast rounds a non-negative width to the nearest pixel: 1.4 becomes
     * 1 and 1.6 becomes 2.
     */
    public static StateListDrawable createStrokeOnlyStateDrawable(float strokeWidth, int selectedColor, int normalColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke((int) (strokeWidth + 0.5f), normalColor);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setStroke((int) (strokeWidth + 0.5f), selectedColor);
        // The selected entry goes before the empty set, which would otherwise match first in every
        // state.
        stateListDrawable.addState(new int[]{16842913}, gradientDrawable2);
        stateListDrawable.addState(new int[0], gradientDrawable);
        return stateListDrawable;
    }

    /**
     * Loads resource r3, which must be a LayerDrawable or the cast throws ClassCastException. Its
     * layer with id 16908301 (android.R.id.progress) is replaced by an accent rectangle inside a
     * horizontal ClipDrawable (orientation 1) anchored at the start edge. The drawable's level
     * then sets how much of that fill is shown.
     */
    public static LayerDrawable createProgressDrawable(Context context) {
        LayerDrawable layerDrawable = (LayerDrawable) context.getResources().getDrawable(R.drawable.r3);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(net.evretro.hsj.utils.ThemeUtils.getAccentColor(context));
        layerDrawable.setDrawableByLayerId(16908301, new ClipDrawable(gradientDrawable, GravityCompat.START, 1));
        return layerDrawable;
    }
}
