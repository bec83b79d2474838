/*
 * Checks that TopicListSubscribedFragment, once registered on the default EventBus, applies a
 * posted TopicHolder to the topic in its adapter that has the same id. The adapter is built
 * directly with an activity host and filled with topics 5 and 6. Each post carries a new bean with
 * a changed level, and the test reads the level at that topic's position.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.data.model.TopicHolder;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.TopicListNewActivity;
import net.evretro.hsj.adapters.TopicListSubscribedAdapter;
import net.evretro.hsj.net.bean.TopicBean;

/** Joining or leaving a topic on any page shows at once in the list of the user's topics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class TopicListSubscribedFragmentTest {

    /**
     * Builds a new bean on each call, so a posted topic is a separate object from the list entry
     * with the same id.
     */
    private static TopicBean.DataBean topic(int id, int level) {
        TopicBean.DataBean topic = new TopicBean.DataBean();
        topic.setId(id);
        topic.setLevel(level);
        return topic;
    }

    @Test
    public void aJoinedOrLeftTopicTakesItsNewStateInTheList() {
        TopicListNewActivity host = Robolectric.buildActivity(TopicListNewActivity.class).get();
        TopicListSubscribedFragment mine = new TopicListSubscribedFragment();
        mine.adapter = new TopicListSubscribedAdapter(host, 0, mine);
        mine.adapter.setTopics(new ArrayList<>(Arrays.asList(topic(5, 1), topic(6, 0))));
        // Registration comes after the adapter is filled, so each posted event finds both topics;
        // unregistering in finally keeps the default bus from holding this fragment for other
        // tests.
        EventBus.getDefault().register(mine);
        try {
            EventBus.getDefault().post(new TopicHolder(topic(6, 1)));
            assertEquals(1, mine.adapter.getTopics().get(1).getLevel());

            EventBus.getDefault().post(new TopicHolder(topic(5, 0)));
            assertEquals(0, mine.adapter.getTopics().get(0).getLevel());
            // Topic 6 keeps the level 1 from the first post, so the second event changed only the
            // topic with its own id.
            assertEquals(1, mine.adapter.getTopics().get(1).getLevel());
        } finally {
            EventBus.getDefault().unregister(mine);
        }
    }
}
