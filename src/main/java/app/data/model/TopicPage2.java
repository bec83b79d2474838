/*
 * Pairs an int index with a List of TopicBean.DataBean topics, stored by reference as given.
 */
package app.data.model;

import java.util.List;

import net.evretro.hsj.net.bean.TopicBean;

public class TopicPage2 {
    public int index;
    public List<TopicBean.DataBean> topics;

    /**
     * Accepts any List implementation, not only ArrayList, and keeps that same list object.
     */
    public TopicPage2(int index, List<TopicBean.DataBean> topics) {
        super();
        this.index = index;
        this.topics = topics;
    }
}
