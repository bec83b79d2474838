package net.evretro.hsj.theme;

import android.content.res.Resources;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Re-applies one themed property of one view when the colour mode changes (ThemeHelper calls
 * applyTheme on each setter). The view is held weakly so that a setter never keeps a screen alive.
 */
public abstract class ViewSetter {
    public enum CompoundDrawableDir {
        None, Left, Up, Right, Bottom
    }

    public WeakReference<View> viewRef;
    public int attrId;
    public int[] attrIds;
    public int[][] stateColors;
    public int[] drawableIds;
    public CompoundDrawableDir compoundDir = CompoundDrawableDir.None;

    public ViewSetter(View view, int attrId) {
        this.viewRef = new WeakReference<>(view);
        this.attrId = attrId;
    }

    public ViewSetter(View view, int[] attrIds, int[][] stateColors, int[] drawableIds) {
        this.viewRef = new WeakReference<>(view);
        this.attrIds = attrIds;
        this.stateColors = stateColors;
        this.drawableIds = drawableIds;
    }

    public abstract void applyTheme(Resources.Theme theme, int uiMode);

    /** The colour the theme gives to the attribute. */
    public int resolveColor(Resources.Theme theme, int attr) {
        return ThemeUtils.resolveAttribute(theme, attr).data;
    }
}
