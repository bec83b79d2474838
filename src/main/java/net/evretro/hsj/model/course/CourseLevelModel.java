/*
 * Pairs a course level number with a display name. It can be built directly with both values or
 * filled by Jackson.
 */
package net.evretro.hsj.model.course;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseLevelModel {
    private int courseLevel;
    private String levelName;

    /**
     * Jackson needs this no-argument constructor because the two-argument one exists. levelName
     * has no setter, so it is set only by that constructor or by Jackson.
     */
    public CourseLevelModel() {
    }

    public CourseLevelModel(int courseLevel, String levelName) {
        this.courseLevel = courseLevel;
        this.levelName = levelName;
    }

    public int getCourseLevel() {
        return courseLevel;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setCourseLevel(int courseLevel) {
        this.courseLevel = courseLevel;
    }
}
