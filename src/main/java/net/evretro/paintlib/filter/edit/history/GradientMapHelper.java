/*
 * Turns a gradient into colors. The gradient is given as parallel color and position lists, which
 * must be non-empty, equal in length and ascending. interpolateColor clamps a position to the end
 * stops or linearly blends the two stops around it. buildLookupTable samples 256 evenly spaced
 * positions into rows of red, green, blue and a fixed 255. The table is one static array that each
 * build overwrites and returns, so all callers share the same values.
 */
package net.evretro.paintlib.filter.edit.history;

import android.graphics.Color;

import java.util.ArrayList;

import net.evretro.paintlib.model.gradientMap.GradientMapModel;

public class GradientMapHelper {
    private static float[][] lookupTable; // 颜色查找表

    public static int interpolateColor(GradientMapModel model, float position) {
        int color = Color.parseColor("");
        ArrayList<Integer> colors = model.getColors();
        ArrayList<Float> positions = model.getPositions();
        float start = positions.get(0);
        float end = positions.get(positions.size() - 1);
        // Positions outside the stop range take the first or last stop color unchanged, alpha
        // included.
        if (position <= start) {
            color = colors.get(0);
        } else if (position >= end) {
            color = colors.get(positions.size() - 1);
        } else {
            // Finds the first stop strictly greater than the position. Because start < position <
            // end here, this is at least 1. A position exactly on an interior stop blends with
            // factor 0 and yields that stop's color.
            int nextIndex = model.getPositions().size();
            for (int i = 0; i < model.getPositions().size(); i++) {
                if (position < positions.get(i)) {
                    nextIndex = i;
                    break;
                }
            }

            if (nextIndex >= 0) {
                int index = nextIndex - 1;
                // Example: positions [0, 0.5, 1] and position 0.75 give nextIndex 2, index 1, and
                // factor (0.75-0.5)/(1-0.5) = 0.5.
                float localFactor = (position - positions.get(index)) /
                        (positions.get(nextIndex) - positions.get(index));

                int startColorInt = colors.get(index);
                int startR = Color.red(startColorInt);
                int startG = Color.green(startColorInt);
                int startB = Color.blue(startColorInt);

                int endColorInt = colors.get(nextIndex);
                int endR = Color.red(endColorInt);
                int endG = Color.green(endColorInt);
                int endB = Color.blue(endColorInt);

                // With red (255,0,0) to blue (0,0,255) at factor 0.5, red is 255*0.5 = 127.5,
                // truncated to 127, so the result is (127,0,127).
                int red = (int) (startR * (1.0f - localFactor) + endR * localFactor);
                int green = (int) (startG * (1.0f - localFactor) + endG * localFactor);
                int blue = (int) (startB * (1.0f - localFactor) + endB * localFactor);

                // Blended colors are always opaque; only the clamped branches keep a stop's own
                // alpha.
                color = Color.argb(255, red, green, blue);
            }
        }
        return color;
    }

    public static float[][] buildLookupTable(GradientMapModel model) {
        // Allocated once and reused, so an earlier returned reference shows the values of the
        // latest build.
        if (lookupTable == null)
            lookupTable = new float[256][4];
        for (int i = 0; i < 256; i++) {
            // Row i samples position i/255, so row 0 hits 0.0 and row 255 hits exactly 1.0.
            int color = interpolateColor(model, i / 255.0f);
            lookupTable[i][0] = Color.red(color);
            lookupTable[i][1] = Color.green(color);
            lookupTable[i][2] = Color.blue(color);
            lookupTable[i][3] = 255.0f;
        }
        return lookupTable;
    }
}
