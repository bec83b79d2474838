/*
 * Wraps a response that carries a list of Work items in data next to the ResultBase fields.
 * Jackson ignores properties it does not know.
 */
package net.evretro.hsj.model.course.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.Work;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseWorkListResult extends ResultBase {
    private ArrayList<Work> data;

    public ArrayList<Work> getData() {
        return data;
    }

    public void setData(ArrayList<Work> data) {
        this.data = data;
    }
}
