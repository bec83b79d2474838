/*
 * Returns the keyframe cell at a list position, or builds a new cell past either end by moving x,
 * y, z and w from the nearest end cell in multiples of its getStep(). The list must be non-empty,
 * because both outer branches read an end element.
 */
package app.ui.pager;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.List;

import indicator.GridCell;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class KeyframeUtils {

    public static GridCell extrapolate(List<GridCell> keyframes, int position)  {

        if(position >= 0 && position <= keyframes.size()-1){
            GridCell reference = keyframes.get(position);
            return reference;
        }

        GridCell result = new GridCell();
        if (position < 0) {
            GridCell reference = keyframes.get(0);
            // Below the list, diff is the negative position itself: position -2 gives x = first.x
            // - 2 * step, with width, height, depth and size copied unchanged.
            int diff = position;
            result.x = reference.x + reference.getStep() * diff;
            result.width = reference.width;
            result.y = reference.y + reference.getStep() * diff;
            result.height = reference.height;
            result.z = reference.z + reference.getStep() * diff;
            result.depth = reference.depth;
            result.w = reference.w + reference.getStep() * diff;
            result.size = reference.size;

        } else {  // extrapolate from the last element
            GridCell reference = keyframes.get(keyframes.size()-1);
            // Past the end, diff counts cells beyond the last one: with 3 keyframes, position 5
            // gives diff 3, so x = last.x + 3 * step.
            int diff = position - keyframes.size() + 1;
            result.x = reference.x + reference.getStep() * diff;
            result.width = reference.width;
            result.y = reference.y + reference.getStep() * diff;
            result.height = reference.height;
            result.z = reference.z + reference.getStep() * diff;
            result.depth = reference.depth;
            result.w = reference.w + reference.getStep() * diff;
            result.size = reference.size;
        }
        return result;
    }


}
