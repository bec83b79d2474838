/*
 * Wraps a response as the ResultBase fields plus a data list of CourseModel filled by Jackson.
 * data stays null when the JSON omits it.
 */
package net.evretro.hsj.model.course.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseCateDetailResult extends ResultBase {
    private ArrayList<CourseModel> data;

    public ArrayList<CourseModel> getData() {
        return data;
    }

    public void setData(ArrayList<CourseModel> data) {
        this.data = data;
    }
}
