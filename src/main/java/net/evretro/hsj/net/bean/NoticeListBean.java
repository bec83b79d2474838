/*
 * Response wrapper whose data is a list of TopicNoticeBean. The field is package-private, so
 * same-package code can reach it without the accessors.
 */
package net.evretro.hsj.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NoticeListBean extends ResultBase {

    List<TopicNoticeBean> data;

    public List<TopicNoticeBean> getData() {
        return data;
    }

    public void setData(List<TopicNoticeBean> data) {
        this.data = data;
    }

}
