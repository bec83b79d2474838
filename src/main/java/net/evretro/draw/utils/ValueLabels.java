package net.evretro.draw.utils;

import java.util.Locale;

/**
 * Text for a rating score (1 to 5): a whole score without a decimal point, any other with one decimal.
 */
public class ValueLabels {

    public static String toLabel(float score) {
        if (score == (int) score) {
            return String.valueOf((int) score);
        }
        return String.format(Locale.getDefault(), "%.1f", score);
    }

    public static String toLabelFromInt(int score) {
        return String.valueOf(score);
    }
}
