package net.evretro.draw.utils;

import net.evretro.hsj.R;

/**
 * The user levels 0..9: the badge of each level, its name and the experience it needs
 * (res/values/levels_social.xml). A level outside the table counts as the nearest end.
 */
public class LevelTable {
    private static final int[] BADGES = {
            R.drawable.level_badge_0, R.drawable.level_badge_1, R.drawable.level_badge_2,
            R.drawable.level_badge_3, R.drawable.level_badge_4, R.drawable.level_badge_5,
            R.drawable.level_badge_6, R.drawable.level_badge_7, R.drawable.level_badge_8,
            R.drawable.level_badge_9};

    private static int clamp(int level) {
        return Math.max(0, Math.min(level, BADGES.length - 1));
    }

    /** The badge drawable of the level. */
    public static int getLevelCode(int level) {
        return BADGES[clamp(level)];
    }

    public static String getLevelName(int level) {
        return String.format(ResourceHelper.getString(R.string.level_name_format), clamp(level));
    }

    /** The experience needed to reach the level. */
    public static int getLevelLimit(int level) {
        return ResourceHelper.getIntArray(R.array.level_exp_limits)[clamp(level)];
    }
}
