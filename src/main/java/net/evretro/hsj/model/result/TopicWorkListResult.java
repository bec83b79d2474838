/*
 * Reply holding topic works under "data", each element read as TopicBean's nested DataBean, so the
 * element fields are the ones that class declares.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.net.bean.TopicBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicWorkListResult extends ResultBase {
    private ArrayList<TopicBean.DataBean> data;

    public ArrayList<TopicBean.DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<TopicBean.DataBean> data) {
        this.data = data;
    }
}
