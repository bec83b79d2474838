/*
 * Checks MembersAdapter's long-press rule for topic members, and its split into title rows and
 * member rows. The test object registers itself on the default EventBus and records each
 * TopicMemberPair posted. setUp makes user 1 the current user, and tearDown undoes both.
 * adapterForViewerOfLevel gives the adapter topic 9 at the viewer's level, and member builds a
 * member bean for a user id and a level. A long press that returns true must post a pair that
 * carries that exact member and that topic.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppState2;
import app.data.model.TopicMemberPair;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.bean.TopicMemberBean;

/** A topic's admin long-presses a member to manage him; the member list groups members under title rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class MembersAdapterTest {
    /**
     * Filled by onPair; a new test instance per test method keeps it empty at the start of each
     * test.
     */
    private final List<TopicMemberPair> posted = new ArrayList<>();

    @Subscribe
    public void onPair(TopicMemberPair pair) {
        posted.add(pair);
    }

    @Before
    public void setUp() {
        LoginUser me = new LoginUser();
        me.setId(1);
        // User id 1 is the viewer, so member(1, ...) below is the viewer himself.
        AppState2.currentUser = me;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppState2.currentUser = null;
    }

    private static TopicMemberBean.DataBean member(int userId, int level) {
        BaseUser user = new BaseUser();
        user.setId(userId);
        TopicMemberBean.DataBean bean = new TopicMemberBean.DataBean();
        bean.setUser(user);
        bean.setLevel(level);
        return bean;
    }

    private static MembersAdapter adapterForViewerOfLevel(int level) {
        TopicBean.DataBean topic = new TopicBean.DataBean();
        topic.setId(9);
        topic.setLevel(level);
        MembersAdapter adapter = new MembersAdapter(RuntimeEnvironment.getApplication());
        adapter.setTopic(topic);
        return adapter;
    }

    @Test
    public void anAdminLongPressingAMemberAsksForTheMemberActions() {
        MembersAdapter adapter = adapterForViewerOfLevel(2);
        TopicMemberBean.DataBean normal = member(5, 1);

        // A level-2 viewer pressing a level-1 member is handled, and the press returns true.
        assertTrue(adapter.onMemberLongClick(normal, null));

        assertEquals(1, posted.size());
        // assertSame requires the pair to hold the very bean that was pressed.
        assertSame(normal, posted.get(0).getMember());
        assertEquals(9, posted.get(0).getTopic().getId());
    }

    @Test
    public void nobodyManagesAnEqualOrHigherMemberOrHimself() {
        MembersAdapter admin = adapterForViewerOfLevel(2);
        // A level-2 viewer is refused on an equal level 2, on a higher level 3, and on user 1
        // (himself) even at level 1. The last line shows a level-1 viewer is refused even on a
        // level-0 member.
        assertFalse(admin.onMemberLongClick(member(5, 2), null));
        assertFalse(admin.onMemberLongClick(member(5, 3), null));
        assertFalse(admin.onMemberLongClick(member(1, 1), null));
        assertFalse(adapterForViewerOfLevel(1).onMemberLongClick(member(5, 0), null));
        assertTrue(posted.isEmpty());
    }

    @Test
    public void anItemWithoutAUserIsATitleRow() {
        MembersAdapter adapter = adapterForViewerOfLevel(3);
        TopicMemberBean.DataBean title = new TopicMemberBean.DataBean();
        title.setTitle("owner");
        // The title bean has no user set, which is what makes it a title row.
        adapter.addItem(title);
        adapter.addData(Arrays.asList(member(5, 3), member(6, 1)));

        // One title and two members give 3 rows: view type 0 for the title and 1 for a member.
        assertEquals(3, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        // clearData also removes the title row, leaving a count of 0.
        adapter.clearData();
        assertEquals(0, adapter.getItemCount());
    }
}
