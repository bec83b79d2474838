/*
 * Wraps one CourseModel payload on top of the fields ResultBase supplies, and Jackson skips any
 * JSON keys the class does not declare.
 */
package net.evretro.hsj.model.course.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.ResultBase;

/**
 * Course detail
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseDetailResult extends ResultBase {
    private CourseModel data;

    public CourseModel getData() {
        return data;
    }

    public void setData(CourseModel data) {
        this.data = data;
    }
}
