/*
 * A JSON response wrapper whose data is the list of member entries for a drawing idea.
 */
package net.evretro.hsj.model.result.idea;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;

/**
 * 描述： 绘意成员返回的数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrawIdeaMemberResult extends ResultBase {


    /**
     * Stays null when the reply has no data key.
     */
    private List<DrawIdeaMemberData> data;

    public List<DrawIdeaMemberData> getData() {
        return data;
    }

    public void setData(List<DrawIdeaMemberData> data) {
        this.data = data;
    }

}
