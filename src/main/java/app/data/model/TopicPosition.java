/*
 * Pairs a TopicBean.DataBean topic with an int position as public mutable fields.
 */
package app.data.model;

import net.evretro.hsj.net.bean.TopicBean;

public class TopicPosition {
    public TopicBean.DataBean topic;
    public int position;

    public TopicPosition(TopicBean.DataBean topic, int position) {
        super();
        this.topic = topic;
        this.position = position;
    }
}
