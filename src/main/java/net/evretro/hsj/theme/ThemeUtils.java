/*
 * Static helpers for theme-driven drawing: resolving theme attributes, building color state lists,
 * a filled rounded-rectangle drawable, and tinting drawables on image and text views. Every
 * attribute lookup goes through resolveAttribute, which fills one shared TypedValue, so a result
 * is valid only until the next lookup.
 */
package net.evretro.hsj.theme;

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

import java.util.ArrayList;

import androidx.core.graphics.drawable.DrawableCompat;

import net.evretro.draw.utils.DeviceUtils;

public class ThemeUtils {

    /**
     * Copies each varargs state array into a new array; states[i] pairs with colors[i], so both
     * arrays need the same length.
     */
    public static ColorStateList createColorStateList(int[] colors, int[]... states) {
        int[][] stateArray = new int[states.length][];
        for (int i = 0; i < states.length; i++) {
            stateArray[i] = states[i];
        }

        ColorStateList colorList = new ColorStateList(stateArray, colors);
        return colorList;
    }

    public static Drawable createRoundRectShape(Context context) {
        final int cornerRadiusDp = 8;
        int cornerRadiusPx = DeviceUtils.dpToPx(cornerRadiusDp);

        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // every corner gets the same 8dp radius.
        float[] outerRadii = {cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx,
                cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx};
        // The inset rect carves an inner rectangle 100px in from each side; with null innerRadii
        // its corners stay square.
        RectF insetRect = new RectF(100, 100, 100, 100);
        float[] innerRadii = null;
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, insetRect, innerRadii);


        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        // The fill color is the data of a theme attribute whose id comes from decodeId.
        shapeDrawable.getPaint().setColor(resolveThemeAttr(context, decodeId(-1195129039)).data);
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    public static Drawable getTintedDrawable(Context context, int drawableId, int tintColor) {
        // mutate() gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        Drawable drawable = context.getResources().getDrawable(drawableId).mutate();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, tintColor);
        return drawable;
    }

    /**
     * Shared by every resolveAttribute call and overwritten each time; copy any field you need
     * before the next lookup.
     */
    private static TypedValue typedValue = new TypedValue();

    public static TypedValue resolveThemeAttr(Context context, int attributeResId) {
        Resources.Theme theme = context.getTheme();
        return resolveAttribute(theme, attributeResId);
    }

    public static void tintImageView(ImageView imageView, int colorId) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, colorId);
            imageView.setImageDrawable(drawable);
        }
    }

    public static void tintImageViews(ArrayList<ImageView> views, int color) {
        if (views != null) {
            for (ImageView imageView : views) {
                tintImageView(imageView, color);
            }
        }
    }

    public static TypedValue resolveAttribute(Resources.Theme theme, int attributeResId) {
        // Passing true resolves references, so the value holds the final data rather than a
        // reference to another resource.
        theme.resolveAttribute(attributeResId, typedValue, true);
        return typedValue;
    }

    public static void tintCompoundDrawables(TextView textView, int colorId) {
        Drawable[] drawables = textView.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // The tint goes on the drawable returned by mutate(), and nothing is set back on
                // the TextView.
                drawable = drawable.mutate();
                DrawableCompat.setTint(drawable, colorId);
            }
        }
    }

    private static int decodeId(int id) {
        int[] bytes = new int[4];
        bytes[3] = (id >> 24) & 0xFF;
        bytes[2] = (id >> 16) & 0xFF;
        bytes[1] = (id >> 8) & 0xFF;
        bytes[0] = id & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x882aa3c7;
        }
        return (bytes[0] & 0xFF) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[3] & 0xFF) << 24);
    }
}
