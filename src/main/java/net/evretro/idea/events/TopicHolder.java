package net.evretro.idea.events;

import net.evretro.hsj.net.bean.TopicBean;

/**
 * A topic picked in the topic list, and whether it joins the current selection (true) or is the
 * only one returned (false).
 */
public class TopicHolder {
    public TopicBean.DataBean topic;
    public boolean enabled;

    public TopicHolder(TopicBean.DataBean topic, boolean enabled) {
        this.topic = topic;
        this.enabled = enabled;
    }
}
