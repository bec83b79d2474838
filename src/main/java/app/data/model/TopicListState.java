/*
 * Holds a hasMore flag and a list of TopicBean.DataBean topics that are filled through setters.
 */
package app.data.model;

import java.util.ArrayList;

import net.evretro.hsj.net.bean.TopicBean;

/**
 * With no declared constructor, hasMore starts false and topics starts null until the setters run.
 */
public class TopicListState {
    public boolean hasMore;
    public ArrayList<TopicBean.DataBean> topics;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setTopics(ArrayList<TopicBean.DataBean> topics) {
        this.topics = topics;
    }
}
