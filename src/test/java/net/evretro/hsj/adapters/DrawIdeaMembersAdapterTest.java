/*
 * Checks DrawIdeaMembersAdapter's long-press handler against the viewer's level in the idea and
 * the pressed member's level. The test object registers itself on the default EventBus and records
 * every DrawIdeaActionEvent, so each test can tell whether a long press posted a request. setUp
 * makes user 1 the current user. tearDown undoes both the registration and the current user after
 * every test.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.List;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailResult;
import net.evretro.hsj.model.result.idea.DrawIdeaMemberData;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.idea.events.DrawIdeaActionEvent;

/** The owner of a draw idea long-presses a member to make or unmake an admin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class DrawIdeaMembersAdapterTest {
    /**
     * Filled by onAction; JUnit makes a new test instance per test method, so the list starts
     * empty in each test.
     */
    private final List<DrawIdeaActionEvent> posted = new ArrayList<>();

    @Subscribe
    public void onAction(DrawIdeaActionEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        LoginUser me = new LoginUser();
        me.setId(1);
        // User id 1 is the viewer, which is why a member with that same id is refused in the
        // second test.
        AppState2.currentUser = me;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is shared across the process, so a registration left behind would
        // keep collecting events posted by later tests.
        EventBus.getDefault().unregister(this);
        AppState2.currentUser = null;
    }

    /**
     * The adapter sees idea 40 at the given level, and a posted event is expected to carry that 40
     * as its idea id.
     */
    private static DrawIdeaMembersAdapter adapterForViewerOfLevel(int level) {
        DrawIdea idea = new DrawIdea();
        idea.setId(40);
        DrawIdeaDetailResult.DrawIdeaDetail detail = new DrawIdeaDetailResult.DrawIdeaDetail();
        detail.setIdea(idea);
        detail.setLevel(level);
        DrawIdeaMembersAdapter adapter = new DrawIdeaMembersAdapter(RuntimeEnvironment.getApplication());
        adapter.setIdeaDetail(detail);
        return adapter;
    }

    private static DrawIdeaMemberData member(BaseUser user, int level) {
        DrawIdeaMemberData data = new DrawIdeaMemberData();
        data.setUser(user);
        data.setLevel(level);
        return data;
    }

    @Test
    public void theOwnerAsksToChangeAnAdminsRole() {
        BaseUser user = new BaseUser();
        user.setId(8);
        user.setNick("小林");

        // A level-3 viewer long-pressing a level-2 member gets true and exactly one event. That
        // event fills DrawIdeaActionEvent's general fields: count holds the member's user id 8,
        // success is true, and title is the member's nick.
        assertTrue(adapterForViewerOfLevel(3).onMemberLongClick(user, member(user, 2), null));

        assertEquals(1, posted.size());
        DrawIdeaActionEvent event = posted.get(0);
        assertEquals(40, event.getIdeaId());
        assertEquals(8, event.getCount());
        assertTrue(event.isSuccess());
        assertEquals("小林", event.getTitle());
    }

    @Test
    public void onlyTheOwnerManagesAndNeverHimselfOrAnotherOwner() {
        BaseUser other = new BaseUser();
        other.setId(8);
        BaseUser me = new BaseUser();
        me.setId(1);

        // Three refusals: a level-2 viewer on a level-1 member, a level-3 viewer on a level-3
        // member, and a level-3 viewer on user 1, who is the current user. None of them may post
        // an event.
        assertFalse(adapterForViewerOfLevel(2).onMemberLongClick(other, member(other, 1), null));
        assertFalse(adapterForViewerOfLevel(3).onMemberLongClick(other, member(other, 3), null));
        assertFalse(adapterForViewerOfLevel(3).onMemberLongClick(me, member(me, 1), null));
        assertTrue(posted.isEmpty());
    }
}
