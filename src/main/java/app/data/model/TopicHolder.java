/*
 * Wraps one TopicBean.DataBean reference in a mutable object with a public field.
 */
package app.data.model;

import net.evretro.hsj.net.bean.TopicBean;

public class TopicHolder {
    public TopicBean.DataBean topic;

    public TopicHolder(TopicBean.DataBean topic) {
        super();
        this.topic = topic;
    }
}
