/*
 * Reply to publishing; data holds a DataBean whose minLimitLevel is a list of TopicBean.DataBean
 * entries, null when the server sends none.
 */
package net.evretro.hsj.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.net.bean.TopicBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishResult extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataBean {
        /**
         * A list despite its singular name; each entry has the TopicBean.DataBean shape.
         */
        private ArrayList<TopicBean.DataBean> minLimitLevel;

        public ArrayList<TopicBean.DataBean> getMinLimitLevel() {
            return minLimitLevel;
        }

        public void setMinLimitLevel(ArrayList<TopicBean.DataBean> minLimitLevel) {
            this.minLimitLevel = minLimitLevel;
        }
    }
}
