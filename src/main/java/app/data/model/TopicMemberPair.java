/*
 * Pairs a TopicMemberBean.DataBean member with a TopicBean.DataBean topic, exposed both as public
 * fields and through getters.
 */
package app.data.model;

import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.bean.TopicMemberBean;

public class TopicMemberPair {
    public TopicMemberBean.DataBean member;
    public TopicBean.DataBean topic;

    /**
     * The member comes first and the topic second, the reverse of the getter order below.
     */
    public TopicMemberPair(TopicMemberBean.DataBean member, TopicBean.DataBean topic) {
        super();
        this.member = member;
        this.topic = topic;
    }

    public TopicBean.DataBean getTopic() {
        return this.topic;
    }

    public TopicMemberBean.DataBean getMember() {
        return this.member;
    }
}
