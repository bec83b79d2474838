/*
 * Listener given loaded topic data, an int from value and a fromWeb flag.
 */
package app.listener2;

import net.evretro.hsj.net.bean.TopicBean;

public interface TopicListener {
    void onTopicLoaded(TopicBean.DataBean data, int from, boolean fromWeb);
}
