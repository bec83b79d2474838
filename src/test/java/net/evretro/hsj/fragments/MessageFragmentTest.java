/*
 * Checks message badges and the subscription list through EventBus, using objects built outside
 * any attached screen. The first test registers a message fragment with four unread of type 3 and
 * a subscription fragment listing topic 3. It posts a topic-leave event and then a value holder
 * for type 3, and reads the list and the total. The second assembles two title views by hand,
 * plants them in the message-and-chat page and registers that page with a main activity. It then
 * sets counts and watches the message dot, the tab's unread count and the chat dot. Each test
 * unregisters in finally.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import app.AppState2;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.MainActivity;
import net.evretro.hsj.adapters.ListSimpleAdapter;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.NewMsg;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.view.MsgPagerTitleView;
import net.evretro.idea.events.TopicLeaveEvent;
import net.evretro.idea.events.ValueHolder;

/** Leaving topic 3 takes it off the subscription list and leaves the badge of message type 3; reading them clears it. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @After
    public void tearDown() {
        // The user is static, so clearing it keeps one test's login from reaching another.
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
        // The adapter gets a set-up activity as context and 0, and then lists topic 3 alone.
        subscriptions.adapter = new ListSimpleAdapter(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        TopicBean.DataBean topic = new TopicBean.DataBean();
        topic.setId(3);
        subscriptions.adapter.setItems(new ArrayList<>(Arrays.asList(topic)));
        EventBus.getDefault().register(badges);
        EventBus.getDefault().register(subscriptions);
        try {
            // The leave event for topic 3 empties the list but leaves the four unread of type 3 in
            // the badge total.
            EventBus.getDefault().post(new TopicLeaveEvent(3));
            assertEquals(0, subscriptions.adapter.getItems().size());
            assertEquals(4, badges.getTotalCount());

            // ValueHolder(3) marks message type 3 as read, bringing the total from 4 to 0.
            EventBus.getDefault().post(new ValueHolder(3));
            assertEquals(0, badges.getTotalCount());
        } finally {
            EventBus.getDefault().unregister(badges);
            EventBus.getDefault().unregister(subscriptions);
        }
    }

    /** The pages' title views stop at their hidden layout id; they stand here with their dot as the page sets them. */
    @Test
    public void noticesLightTheMessagesPageAndLeaveTheChatDot() {
        AppState2.currentUser = new LoginUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MsgPagerTitleView messages = titleView(host, View.INVISIBLE);
        MsgPagerTitleView chat = titleView(host, View.VISIBLE);
        MsgAndChatFragment page = new MsgAndChatFragment();
        // Set by reflection, messages tab first and chat second, the order the assertions below
        // use.
        ReflectionHelpers.setField(page, "titleViews", new MsgPagerTitleView[]{messages, chat});
        // Built without setup, so none of the activity's lifecycle runs; it only receives events
        // here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        EventBus.getDefault().register(page);
        EventBus.getDefault().register(main);
        try {
            NewMsg likes = new NewMsg();
            likes.setMsgType(3);
            likes.setCount(4);
            // A fresh MessageFragment suffices: the counts reach the registered page and activity
            // over the bus, lighting the messages dot and giving the message tab 4 unread.
            new MessageFragment().setCounts(new ArrayList<>(Arrays.asList(likes)));
            assertEquals(View.VISIBLE, messages.findViewById(R.id.point).getVisibility());
            assertEquals(4, main.getUnreadCount(MainActivity.TAB_MESSAGE));

            // Null counts clear the messages dot, while the chat dot, set visible by this test,
            // stays as it was.
            new MessageFragment().setCounts(null);
            assertEquals(View.INVISIBLE, messages.findViewById(R.id.point).getVisibility());
            assertEquals(View.VISIBLE, chat.findViewById(R.id.point).getVisibility());
        } finally {
            EventBus.getDefault().unregister(page);
            EventBus.getDefault().unregister(main);
        }
    }

    /**
     * Assembles a title view with one child carrying R.id.point at the given visibility, then
     * calls onFinishInflate by hand as inflation would, so the view can pick up that child.
     */
    private static MsgPagerTitleView titleView(Context context, int dot) {
        MsgPagerTitleView view = new MsgPagerTitleView(context);
        ImageView point = new ImageView(context);
        point.setId(R.id.point);
        point.setVisibility(dot);
        view.addView(point);
        view.onFinishInflate();
        return view;
    }
}
