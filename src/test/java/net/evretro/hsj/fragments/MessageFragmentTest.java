package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import app.AppState2;
import net.evretro.hsj.adapters.ListSimpleAdapter;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.NewMsg;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.idea.events.TopicLeaveEvent;
import net.evretro.idea.events.ValueHolder;

/** Leaving topic 3 takes it off the subscription list and leaves the badge of message type 3; reading them clears it. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void aLeftTopicReachesTheSubscriptionsAndReadMessagesTheBadges() {
        AppState2.currentUser = new LoginUser();
        MessageFragment badges = new MessageFragment();
        NewMsg likes = new NewMsg();
        likes.setMsgType(3);
        likes.setCount(4);
        badges.setCounts(new ArrayList<>(Arrays.asList(likes)));
        SubscriptionFragment subscriptions = new SubscriptionFragment();
        subscriptions.adapter = new ListSimpleAdapter(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        TopicBean.DataBean topic = new TopicBean.DataBean();
        topic.setId(3);
        subscriptions.adapter.setItems(new ArrayList<>(Arrays.asList(topic)));
        EventBus.getDefault().register(badges);
        EventBus.getDefault().register(subscriptions);
        try {
            EventBus.getDefault().post(new TopicLeaveEvent(3));
            assertEquals(0, subscriptions.adapter.getItems().size());
            assertEquals(4, badges.getTotalCount());

            EventBus.getDefault().post(new ValueHolder(3));
            assertEquals(0, badges.getTotalCount());
        } finally {
            EventBus.getDefault().unregister(badges);
            EventBus.getDefault().unregister(subscriptions);
        }
    }
}
