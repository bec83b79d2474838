/*
 * Pairs a CourseModel with a flag saying whether it is selected, both mutable after construction.
 */
package app.data.model;

import net.evretro.hsj.model.course.CourseModel;

public class CourseSelection {
    public boolean selected;
    public CourseModel course;

    public CourseSelection(boolean selected, CourseModel course) {
        this.selected = selected;
        this.course = course;
    }
}
