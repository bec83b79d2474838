/*
 * Holds the day's level detail: experience points, the level in a nested object, and today's
 * action in untyped form.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TodayLevelDetailInfoBean {
    private int exp;
    private LevelInfo levelInfo;
    /**
     * Because it is declared as Object, Jackson binds whatever JSON arrives here: a Map, List,
     * String, Number, Boolean or null.
     */
    private Object todayAction;

    public int getExp() {
        return exp;
    }

    public LevelInfo getLevelInfo() {
        return levelInfo;
    }

    public Object getTodayAction() {
        return todayAction;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LevelInfo {
        private int level;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
