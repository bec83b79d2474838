/*
 * Builds Android drawables and color state lists for themed views, mostly GradientDrawable
 * rectangles and ovals placed in StateListDrawable or LevelListDrawable entries. Colors come from
 * theme attributes read through ThemeUtils.resolveThemeAttr(...).data or from color resources, and
 * dp sizes pass through DensityUtil.dpToPx. All methods are static and keep no state between
 * calls. Several simple creators funnel into createStrokedDrawable or createCornerStrokeDrawable.
 * A StateListDrawable shows the first entry whose state set matches, so the selectors add specific
 * states before the empty catch-all set.
 */
package net.evretro.hsj.theme;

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
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.sdk.cp.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.evretro.hsj.StringDecoder;
import density.DensityUtil;

public class DrawableFactory {
    public static Drawable createCornerDrawable(float[] radius, int fillColor) {
        // Stroke width 0 and color 0 leave only the fill and the per-corner radii.
        return createCornerStrokeDrawable(radius, fillColor, 0, 0);
    }

    public static StateListDrawable createSelectedIconDrawable(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The two entries exclude each other (not selected, selected), so their order does not
        // change which icon shows.
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, context.getResources().getDrawable(R.drawable.main_tab_friend));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, context.getResources().getDrawable(R.drawable.main_tab_friend_selected));
        return stateListDrawable;
    }

    public static StateListDrawable createAccentStateDrawable(Context context, int corner) {
        StateListDrawable listDrawable = new StateListDrawable();
        // Pressed and selected both get the drawable given by corner tinted with colorAccent.
        // Every other state falls to the last entry, tinted from the theme attribute with the raw
        // id shown; it must stay last because the empty set matches every state.
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, ThemeUtils.getTintedDrawable(context, corner, ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data));
        listDrawable.addState(new int[]{android.R.attr.state_selected}, ThemeUtils.getTintedDrawable(context, corner, ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data));
        listDrawable.addState(new int[]{}, ThemeUtils.getTintedDrawable(context, corner, ThemeUtils.resolveThemeAttr(context, 2130969780).data));
        return listDrawable;
    }

    public static StateListDrawable createStateColorDrawable(Context context, int radius, int colorId) {
        StateListDrawable listDrawable = new StateListDrawable();
        // radius is in dp and converted once. Both entries share the same colorId fill and radius,
        // so pressing does not change the look.
        int dp44px = DensityUtil.dpToPx(radius);
        GradientDrawable pressedGd = new GradientDrawable();
        pressedGd.setShape(GradientDrawable.RECTANGLE);
        pressedGd.setColor(colorId);
        pressedGd.setCornerRadius(dp44px);
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGd);
        GradientDrawable normalGd = new GradientDrawable();
        normalGd.setShape(GradientDrawable.RECTANGLE);
        normalGd.setColor(colorId);
        normalGd.setCornerRadius(dp44px);
        listDrawable.addState(new int[]{}, normalGd);
        return listDrawable;
    }

    public static StateListDrawable createDefaultButtonDrawable(Context context) {
        // Corner radius 0 gives square corners.
        return createButtonBackground(context, 0);
    }

    public static Drawable createGradientDrawable(int[] argbs, GradientDrawable.Orientation orientation) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(0);
        // GradientDrawable needs at least two colors here, spread evenly along orientation. For
        // example, LEFT_RIGHT runs from argbs[0] at the left edge to the last entry at the right.
        gradientDrawable.setColors(argbs);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(orientation);
        return gradientDrawable;
    }

    public static StateListDrawable createButtonBackground(Context context, int corner) {
        StateListDrawable listDrawable = new StateListDrawable();
        // Each state gets its own 44dp-square accent rectangle. corner is used as raw pixels and
        // is not converted from dp.
        int dp44px = DensityUtil.dpToPx(44);
        GradientDrawable pressedGd = new GradientDrawable();
        pressedGd.setColor(ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data);
        pressedGd.setCornerRadius(corner);
        pressedGd.setSize(dp44px, dp44px);
        // Pressed is listed first, so a pressed view uses it even when disabled. The disabled
        // entry then catches remaining disabled states before the not-pressed entry.
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGd);
        GradientDrawable disable = new GradientDrawable();
        disable.setColor(ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data);
        disable.setCornerRadius(corner);
        disable.setSize(dp44px, dp44px);
        listDrawable.addState(new int[]{-android.R.attr.state_enabled}, disable);

        GradientDrawable unpressed = new GradientDrawable();
        unpressed.setColor(ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data);
        unpressed.setCornerRadius(corner);
        unpressed.setSize(dp44px, dp44px);
        listDrawable.addState(new int[]{-android.R.attr.state_pressed}, unpressed);

        GradientDrawable normalGd = new GradientDrawable();
        normalGd.setColor(ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data);
        normalGd.setCornerRadius(corner);
        normalGd.setSize(dp44px, dp44px);
        listDrawable.addState(new int[]{}, normalGd);
        return listDrawable;
    }

    public static Drawable createSolidDrawable(int cornerRadius, int bgColor) {
        // Stroke width 0 leaves only the fill, the same result as createSolidRoundDrawable.
        return createStrokedDrawable(cornerRadius, bgColor, 0, 0);
    }

    public static Drawable createSolidRoundDrawable(int cornerRadius, int bgColor) {
        return createStrokedDrawable(cornerRadius, bgColor, 0, 0);
    }

    public static Drawable createStrokedRoundDrawable(int cornerRadius, int solidColor, int strokeWidth, int strokeColor) {
        return createStrokedDrawable(cornerRadius, solidColor, strokeWidth, strokeColor);
    }

    public static Drawable createStrokedDrawable(int cornerRadius, int solidColor, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(solidColor);
        // cornerRadius applies in pixels to all four corners. strokeWidth is also in pixels, and 0
        // draws no outline.
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    public static Drawable createCornerStrokeDrawable(float[] cornerRadius, int solidColor, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(solidColor);
        // cornerRadius must hold eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left.
        gradientDrawable.setCornerRadii(cornerRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    public static StateListDrawable createStateDrawable(Context context, int pressedColor, int pressedCorner, int normalColor, int normalCorner, int[] pressedState, int[] stateNormal) {
        StateListDrawable listDrawable = new StateListDrawable();
        // pressedState is matched before stateNormal, so a view state that satisfies both shows
        // the first entry.
        listDrawable.addState(pressedState, ThemeUtils.getTintedDrawable(context, pressedColor, normalColor));
        listDrawable.addState(stateNormal, ThemeUtils.getTintedDrawable(context, pressedCorner, normalCorner));
        return listDrawable;
    }

    public static StateListDrawable createDrawableStates(Drawable pressedDrawable, Drawable normalDrawable, int[] pressedStates, int[] normalStates) {
        StateListDrawable listDrawable = new StateListDrawable();
        // Order sets priority: pressedStates wins when both sets match, and an empty normalStates
        // acts as the fallback for every other state.
        listDrawable.addState(pressedStates, pressedDrawable);
        listDrawable.addState(normalStates, normalDrawable);
        return listDrawable;
    }


    public static Drawable createTintedDrawable(Context context, int drawableId) {
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId).mutate();
        int drawableTintColor = ThemeUtils.resolveThemeAttr(context, R.attr.drawableTintColor).data;
        int[][] states = new int[][]{
                {android.R.attr.state_enabled}, // enabled
                {-android.R.attr.state_enabled} // disabled
        };
        // The disabled color keeps the RGB and scales alpha to 40%, truncated. For example, alpha
        // 255 becomes (int)102.0 = 102 and alpha 200 becomes 80.
        int[] colors = new int[]{
                drawableTintColor,
                Color.argb((int)(0.40f * Color.alpha(drawableTintColor)), Color.red(drawableTintColor), Color.green(drawableTintColor), Color.blue(drawableTintColor))
        };
        ColorStateList myList = new ColorStateList(states, colors);

        return applyTint(drawable, myList, null);
    }

    public static Drawable applyTint(@NonNull Drawable drawable, @Nullable ColorStateList tintList, @Nullable PorterDuff.Mode tintMode) {
        Drawable tintDrawable;
        // On API 23 exactly, the drawable is passed to a static method found by reflection from
        // decoded class and method names instead of DrawableCompat.wrap. Any of the four caught
        // exceptions is printed and leaves tintDrawable null, which the fallback below turns back
        // into the input drawable.
        if (Build.VERSION.SDK_INT == 23) {
            tintDrawable = null;
            try {
                Class<?> aClass = Class.forName(StringDecoder.decode(""));
                Method method = aClass.getMethod(StringDecoder.decode(""), Drawable.class);
                tintDrawable = (Drawable) method.invoke(null, drawable);
            } catch (ClassNotFoundException | NoSuchMethodException
                    | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            // Fall back to the original drawable if the reflective call gave nothing
            if (tintDrawable == null) {
                tintDrawable = drawable;
            }
        } else {
            tintDrawable = DrawableCompat.wrap(drawable);
        }

        // A null tintMode leaves the drawable's current tint mode unchanged.
        if (tintMode != null) {
            DrawableCompat.setTintMode(tintDrawable, tintMode);
        }

        // A null tintList clears any tint.
        DrawableCompat.setTintList(tintDrawable, tintList);
        return tintDrawable;
    }

    public static ColorStateList createTintColorList(Context context) {
        // Same enabled/disabled pair as createTintedDrawable but based on colorPrimary. For
        // example, an opaque primary color gets alpha 102 when disabled.
        int drawableTintColor = ThemeUtils.resolveThemeAttr(context, R.attr.colorPrimary).data;
        int[] colors = new int[]{
                drawableTintColor,
                Color.argb((int)(0.40f * Color.alpha(drawableTintColor)), Color.red(drawableTintColor), Color.green(drawableTintColor), Color.blue(drawableTintColor))
        };
        int[][] states = new int[][]{
                {android.R.attr.state_enabled}, // enabled
                {-android.R.attr.state_enabled} // disabled
        };
        // states[i] pairs with colors[i], and every view is either enabled or not, so one of the
        // two always matches.
        return new ColorStateList(states, colors);
    }

    public static GradientDrawable createCardBackground(Context context) {
        // 12dp is converted to pixels, then used as the corner radius of an accent rectangle.
        return createAccentRoundDrawable(context, DensityUtil.dpToPx(12.0F));
    }

    public static StateListDrawable createCircleSelector(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        int solidColor = ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data;
        // 48dp is the intrinsic width and height of both ovals. Pressed and normal share the
        // accent fill, so pressing does not change the look.
        int dp48px = DensityUtil.dpToPx(48);

        GradientDrawable pressedGradientDrawable = new GradientDrawable();
        pressedGradientDrawable.setShape(GradientDrawable.OVAL);
        pressedGradientDrawable.setSize(dp48px, dp48px);
        pressedGradientDrawable.setColor(solidColor);
        pressedGradientDrawable.setCornerRadius(dp48px / 2);

        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedGradientDrawable);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.OVAL);
        normalDrawable.setSize(dp48px, dp48px);
        normalDrawable.setColor(solidColor);
        normalDrawable.setCornerRadius(dp48px / 2);

        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    public static GradientDrawable createAccentRoundDrawable(Context context, int roundRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int accentColor = ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data;
        gradientDrawable.setColor(accentColor);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(roundRadius);
        return gradientDrawable;
    }

    public static StateListDrawable createOutlineSelector(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        // The radius comes from OooO0O0(3.0f) and is shared by all three entries.
        float cornerRadius = com.scwang.smartrefresh.layout.OooO0o0.OooOOO0.OooO0O0(3.0f);

        GradientDrawable pressedGradientDrawable = new GradientDrawable();
        pressedGradientDrawable.setColor(context.getResources().getColor(R.color.dialog_dark_bg_color));
        pressedGradientDrawable.setStroke(DensityUtil.dpToPx(1), context.getResources().getColor(R.color.dialog_dark_bg_color));
        pressedGradientDrawable.setCornerRadius(cornerRadius);

        // Entries are ordered pressed, selected, then empty. A view that is both pressed and
        // selected gets the pressed entry, whose border matches its fill rather than the accent.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedGradientDrawable);

        GradientDrawable selectedGradientDrawable = new GradientDrawable();
        selectedGradientDrawable.setColor(context.getResources().getColor(R.color.dialog_dark_bg_color));
        selectedGradientDrawable.setStroke(DensityUtil.dpToPx(1), ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data);
        selectedGradientDrawable.setCornerRadius(cornerRadius);
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedGradientDrawable);
        
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(context.getResources().getColor(R.color.dialog_dark_bg_color));
        normalDrawable.setStroke(DensityUtil.dpToPx(1), context.getResources().getColor(R.color.dialog_dark_bg_color));
        normalDrawable.setCornerRadius(cornerRadius);

        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

    public static ColorStateList createAccentColorList(Context context) {
        int accentColor = ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data;
        // The unselected color comes from the theme attribute with this raw id.
        int dialogButtonTextColor = ThemeUtils.resolveThemeAttr(context, 2130969450).data;

        int[] colors = new int[]{
                accentColor,
                dialogButtonTextColor
        };
        // Selected maps to the accent color, and the empty set after it matches every other state.
        int[][] states = new int[][]{
                {android.R.attr.state_selected}, // selected
                {} // default
        };
        return new ColorStateList(states, colors);
    }


    public static StateListDrawable createStrokeSelector(Context context, int strokeWidth, float radius) {
        StateListDrawable drawable = new StateListDrawable();

        // Only a stroke is set, with no fill color. Selected shows an accent border and
        // not-selected a dialog_dark_bg_color border; the two sets exclude each other, so order
        // does not matter.
        GradientDrawable gradientDrawableChecked = new GradientDrawable();
        gradientDrawableChecked.setStroke(strokeWidth, ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data);
        gradientDrawableChecked.setCornerRadius(radius);
        drawable.addState(new int[]{android.R.attr.state_selected}, gradientDrawableChecked);

        GradientDrawable gradientDrawableDefault = new GradientDrawable();
        gradientDrawableDefault.setStroke(strokeWidth, context.getResources().getColor(R.color.dialog_dark_bg_color));
        gradientDrawableDefault.setCornerRadius(radius);
        drawable.addState(new int[]{-android.R.attr.state_selected}, gradientDrawableDefault);
        return drawable;
    }

    public static LevelListDrawable createLevelDrawable(Context context) {
        LevelListDrawable drawable = new LevelListDrawable();
        // Levels 0 and 3 both show four_layer_dot_false tinted with the accent, while 1 and 2 show
        // untinted resources. A level outside 0 to 3 matches no entry.
        drawable.addLevel(0, 0, ThemeUtils.getTintedDrawable(context, R.drawable.four_layer_dot_false, ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data));
        drawable.addLevel(1, 1, context.getResources().getDrawable(R.drawable.four_layer_show_or_hide));
        drawable.addLevel(2, 2, context.getResources().getDrawable(R.drawable.four_layer_back));
        drawable.addLevel(3, 3, ThemeUtils.getTintedDrawable(context, R.drawable.four_layer_dot_false, ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data));
        return drawable;
    }

    public static StateListDrawable createStrokeStateDrawable(float strokeWidth, int strokeChecked, int strokeDefault) {
        StateListDrawable listDrawable = new StateListDrawable();
        GradientDrawable gdn = new GradientDrawable();
        // Rounds to the nearest pixel for non-negative input. For example, 2.4 becomes (int)2.9 =
        // 2 and 2.5 becomes (int)3.0 = 3.
        int strokeWidthPx = (int) (strokeWidth + 0.5f);
        gdn.setStroke(strokeWidthPx, strokeDefault);
        GradientDrawable gdp = new GradientDrawable();
        gdp.setStroke(strokeWidthPx, strokeChecked);

        // Selected gets strokeChecked. The empty catch-all comes last so it cannot hide the
        // selected entry.
        listDrawable.addState(new int[]{android.R.attr.state_selected}, gdp);
        listDrawable.addState(new int[]{}, gdn);
        return listDrawable;
    }

    public static LayerDrawable createProgressDrawable(Context context){
        LayerDrawable seekAbleProgressDrawable=
                (LayerDrawable)context.getResources().getDrawable(R.drawable.seekable_progress);
        GradientDrawable gradientDrawablePro = new GradientDrawable();
        gradientDrawablePro.setShape(GradientDrawable.RECTANGLE);
        gradientDrawablePro.setColor(ThemeUtils.resolveThemeAttr(context, R.attr.colorAccent).data);
        // Replaces the layer with id android.R.id.progress by an accent rectangle inside a
        // ClipDrawable clipped horizontally from the start edge. A level of 5000 out of 10000
        // therefore shows the start half.
        seekAbleProgressDrawable.setDrawableByLayerId(android.R.id.progress, new ClipDrawable(gradientDrawablePro, Gravity.START, ClipDrawable.HORIZONTAL));
        return seekAbleProgressDrawable;
    }
}
