/*
 * Builds one state-dependent drawable from three parallel arrays and installs it on the held view.
 * For each index it either tints a drawable with a color resolved from a theme attribute or loads
 * the drawable as is, then registers it under that index's state set. The finished drawable
 * becomes the image of an ImageView, a compound drawable of a TextView on the side given by
 * compoundDir, or the background of any other view. The theme and uiMode arguments are not read;
 * colors come from the view's own context.
 */
package net.evretro.hsj.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class StateDrawableSetter extends ViewSetter{
    public StateDrawableSetter(View view, int[] attrIds, int[][] stateColors, int[] drawableIds) {
        super(view, attrIds, stateColors, drawableIds);
    }

    @Override
    public void applyTheme(Resources.Theme theme, int uiMode) {
        // Nothing is done when no view is held, so a setter can outlive its view.
        if (viewRef == null || viewRef.get() == null){
            return;
        }
        // The arrays are read in lockstep by index, so a missing array or any length mismatch
        // skips the whole update instead of reading past the end of the shorter one.
        if (attrIds == null || stateColors == null ||
                drawableIds == null ||
                attrIds.length != stateColors.length ||
                attrIds.length != drawableIds.length){
            return;
        }
        StateListDrawable drawable = new StateListDrawable();
        Context context = viewRef.get().getContext();
        for (int i = 0; i < attrIds.length; i++) {

            Drawable rawDrawable;
            // An attribute id of -1 marks an entry that is used untinted; otherwise the attribute
            // is resolved in the view's context and its data field is used as the tint color.
            if (attrIds[i] != -1){
                TypedValue colorValue = ThemeUtils.resolveThemeAttr(context, attrIds[i]);
                rawDrawable = ThemeUtils.getTintedDrawable(context, drawableIds[i], colorValue.data);
            }else {
                rawDrawable = context.getResources().getDrawable(drawableIds[i]);
            }

            // StateListDrawable uses the first added entry whose state set matches the view's
            // state, so the array order decides priority when sets overlap.
            drawable.addState(stateColors[i], rawDrawable);
        }
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // the intrinsic size here; without this the compound drawable would have empty bounds.
        drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        if (viewRef.get() instanceof ImageView){
            ((ImageView)viewRef.get()).setImageDrawable(drawable);
        }else if (viewRef.get() instanceof TextView && compoundDir != CompoundDrawableDir.None){
            TextView textView = (TextView) viewRef.get();
            switch (compoundDir){
                case Up:
                    textView.setCompoundDrawables(null, drawable,null, null);
                    break;
                case Left:
                    textView.setCompoundDrawables(drawable,null, null,null);
                    break;
                case Right:
                    textView.setCompoundDrawables(null,null, drawable,null);
                    break;
                case Bottom:
                    textView.setCompoundDrawables(null,null, null,drawable);
                    break;
                default:
                    break;
            }
        }else {
            viewRef.get().setBackgroundDrawable(drawable);
        }
    }
}
