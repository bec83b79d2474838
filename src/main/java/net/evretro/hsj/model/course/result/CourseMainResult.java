package net.evretro.hsj.model.course.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseMainResult extends ResultBase {
    private CourseMainModel data;

    public CourseMainModel getData() {
        return data;
    }

    public void setData(CourseMainModel data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CourseMainModel {
    }
}
