/*
 * Wraps a single CourseModel so it can be passed as one object.
 */
package app.data.model;

import net.evretro.hsj.model.course.CourseModel;

public class CourseHolder {
    public CourseModel course;

    public CourseHolder(CourseModel course) {
        this.course = course;
    }
}
