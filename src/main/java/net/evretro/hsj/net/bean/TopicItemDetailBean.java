/*
 * Wraps a single-topic response. Its data binds to the same TopicBean.DataBean used in topic
 * lists, so it can be parceled the same way.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicItemDetailBean extends ResultBase {
    private TopicBean.DataBean data;

    public TopicBean.DataBean getData() {
        return data;
    }

    public void setData(TopicBean.DataBean data) {
        this.data = data;
    }
}
