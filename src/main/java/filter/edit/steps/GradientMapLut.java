/*
 * Turns a gradient of color stops into a 256-entry lookup table. Each index i becomes a point i /
 * 255 between 0 and 1, and interpolateColor finds the color at that point. buildLut stores that
 * color's red, green and blue with a fixed alpha of 255 as floats. One static array is reused and
 * overwritten by every build.
 */
package filter.edit.steps;

import android.graphics.Color;

import java.util.ArrayList;

import net.evretro.paintlib.model.gradientMap.GradientMapModel;

public class GradientMapLut {

    public static float[][] lut = null;

    public static int interpolateColor(GradientMapModel bean, float point) {
        int color = Color.parseColor("#808080");

        ArrayList colors = bean.getColors();
        ArrayList stopPoints = bean.getPositions();

        // Positions must be non-empty and ascending, with one color per position, for the end
        // checks and the search below to line up.
        float first = (float) stopPoints.get(0);
        float last = (float) stopPoints.get(stopPoints.size() - 1);

        // 开始和结束固定颜色，中间线性插值
        if (point <= first) {
            //小于开始点，直接取第一个颜色
            color = (int) colors.get(0);
        } else if (point >= last) {
            //大于结束点，直接取最后一个颜色
            color = (int) colors.get(stopPoints.size() - 1);
        } else {
            //查找point落在哪个区间上面，第i个点就在i-1和i的区间上面
            int i;
            // The loop stops at the first stop above point; since point is above the first stop, i
            // is at least 1, so i - 1 is a valid index.
            for (i = 0; i < bean.getPositions().size(); i++) {
                float stop = (float) stopPoints.get(i);

                if (point < stop) {
                    break;
                }
            }

            if (i >= 0) {
                // The divisor is positive since point is at or above stop i - 1 and below stop i; stops
                // 0.4 and 0.6 with point 0.5 give 0.5.
                //计算在区间中的百分比
                float normalized = (point - (float) stopPoints.get(i - 1)) / ((float) stopPoints.get(i) - (float) stopPoints.get(i - 1));

                final int c1[] = {
                        Color.red((int) colors.get(i - 1)),
                        Color.green((int) colors.get(i - 1)),
                        Color.blue((int) colors.get(i - 1)),
                };
                final int c2[] = {
                        Color.red((int) colors.get(i)),
                        Color.green((int) colors.get(i)),
                        Color.blue((int) colors.get(i)),
                };

                // Each channel blends linearly and truncates: red 100 and 200 at 0.25 gives 125.
                int red = (int) (c1[0] * (1 - normalized) + c2[0] * normalized);
                int green = (int) (c1[1] * (1 - normalized) + c2[1] * normalized);
                int blue = (int) (c1[2] * (1 - normalized) + c2[2] * normalized);

                color = Color.argb(255, red, green, blue);
            }
        }

        return color;
    }


    public static float[][] buildLut(GradientMapModel bean) {
        if (lut == null) {
            lut = new float[256][4];
        }

        for (int i = 0; i < 256; i++) {
            // Index 128 samples point 128 / 255, about 0.502.
            final int color = interpolateColor(bean, (float) i / 255f);
            lut[i][0] = (float) Color.red(color);
            lut[i][1] = (float) Color.green(color);
            lut[i][2] = (float) Color.blue(color);
            lut[i][3] = 255.f;
        }

        return lut;
    }
}
