/*
 * Passes a selected TopicBean.DataBean with its position and an active flag.
 */
package net.evretro.hsj.callback;

import net.evretro.hsj.net.bean.TopicBean;

public interface TopicSelectListener {
    void onTopicSelected(TopicBean.DataBean topic, int position, boolean active);
}
