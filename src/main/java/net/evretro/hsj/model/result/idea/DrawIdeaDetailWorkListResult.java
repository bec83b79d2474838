/*
 * A JSON response wrapper whose data is a list of Work entries shown on a drawing idea's detail
 * page.
 */
package net.evretro.hsj.model.result.idea;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.work.Work;

/**
 * 描述： 绘意详情的作品列表数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrawIdeaDetailWorkListResult extends ResultBase {


    /**
     * Null when the reply has no data key; an empty JSON array gives an empty list.
     */
    private ArrayList<Work> data;

    public ArrayList<Work> getData() {
        return data;
    }

    public void setData(ArrayList<Work> data) {
        this.data = data;
    }

}
