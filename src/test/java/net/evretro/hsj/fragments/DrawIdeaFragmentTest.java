/*
 * Checks how the draw idea list fragment reacts to EventBus events and to audit results without
 * attaching it to an activity; fields such as listType, adapter and refreshLayout are set
 * directly. setUp builds a type-5 list holding idea 1 and registers it on the default bus.
 * tearDown unregisters it and clears the static user. The assertions that follow each post rely on
 * delivery finishing before post returns. The audit test calls onSuccess with a built result and
 * watches the count listener and the page number.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.AppState2;
import app.data.model.IdeaHolder;
import app.data.model.IdeaSelection;
import net.evretro.hsj.adapters.DrawIdeaItemAdapter;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.result.idea.DrawIdeaResult;
import net.evretro.hsj.net.param.idea.IdeaWaitAuditListParam;

/** The lists of draw ideas: the subscribed one follows subscribing and editing elsewhere; the review queue counts its ideas. */
@RunWith(RobolectricTestRunner.class)
public class DrawIdeaFragmentTest {
    /**
     * The list used by the event tests; listType 5 is the type these tests treat as the subscribed
     * list.
     */
    private DrawIdeaFragment subscribed;

    @Before
    public void setUp() {
        subscribed = new DrawIdeaFragment();
        subscribed.listType = 5;
        subscribed.adapter = new DrawIdeaItemAdapter(RuntimeEnvironment.getApplication());
        subscribed.adapter.setIdeas(new ArrayList<>(Arrays.asList(idea(1, "旧"))));
        // The default bus is process-wide, so this registration must be undone in tearDown or
        // later posts would still reach this fragment.
        EventBus.getDefault().register(subscribed);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscribed);
        AppState2.currentUser = null;
    }

    private static DrawIdea idea(int id, String name) {
        DrawIdea idea = new DrawIdea();
        idea.setId(id);
        idea.setName(name);
        return idea;
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (DrawIdea idea : subscribed.adapter.getIdeas()) {
            ids.add(idea.getId());
        }
        return ids;
    }

    @Test
    public void subscribingPutsAnIdeaOnTopOnceAndUnsubscribingTakesItOff() {
        EventBus.getDefault().post(new IdeaSelection(idea(2, "猫"), true));
        // The same subscription is posted twice, and idea 2 must appear once, ahead of idea 1.
        EventBus.getDefault().post(new IdeaSelection(idea(2, "猫"), true));
        assertEquals(Arrays.asList(2, 1), ids());

        // An unsubscribe removes idea 1 by id, though a new object with that id is posted.
        EventBus.getDefault().post(new IdeaSelection(idea(1, "旧"), false));
        assertEquals(Arrays.asList(2), ids());

        // With listType 1 the same kind of event is ignored, leaving the list as it was.
        subscribed.listType = 1;
        EventBus.getDefault().post(new IdeaSelection(idea(3, "狗"), true));
        assertEquals("other idea lists are not the subscribed one", Arrays.asList(2), ids());
    }

    @Test
    public void anEditedIdeaShowsItsNewTextAndCover() {
        // Shares id 1 with the listed idea, so the edit is matched to it by id rather than added
        // as a new entry.
        DrawIdea edited = idea(1, "新名字");
        edited.setSummary("改过的简介");
        edited.setCoverUrl("http://localhost/idea/1.png");

        EventBus.getDefault().post(new IdeaHolder(edited));

        DrawIdea shown = subscribed.adapter.getIdeas().get(0);
        assertEquals("新名字", shown.getName());
        assertEquals("改过的简介", shown.getSummary());
        assertEquals("http://localhost/idea/1.png", shown.getCoverUrl());
    }

    @Test
    public void theReviewQueueShowsTheWaitingIdeasReportsTheirCountAndAlwaysReloadsItsFirstPage() {
        LoginUser moderator = new LoginUser();
        moderator.setId(9);
        AppState2.currentUser = moderator;
        DrawIdeaFragment queue = new DrawIdeaFragment();
        // auditing with auditStatus 1 is the waiting tab; status 2 below is another tab that is
        // expected to report no count.
        queue.auditing = true;
        queue.auditStatus = 1;
        queue.adapter = new DrawIdeaItemAdapter(RuntimeEnvironment.getApplication());
        // A refresh layout is supplied so onSuccess has one to work with while the fragment has no
        // view.
        queue.refreshLayout = new SmartRefreshLayout(RuntimeEnvironment.getApplication());
        final List<Integer> counts = new ArrayList<>();
        // counts::add records each reported total in order.
        queue.setCountListener(counts::add);
        DrawIdeaResult.DrawIdeaList page = new DrawIdeaResult.DrawIdeaList();
        page.setIdea(new ArrayList<>(Arrays.asList(idea(4, "待审一"), idea(5, "待审二"))));
        // The count is 7 while the page carries two ideas: the listener receives the total and the
        // adapter receives this page's ideas.
        page.setCount(7);
        DrawIdeaResult result = new DrawIdeaResult();
        result.setData(page);

        queue.onSuccess(new IdeaWaitAuditListParam(1, 1, ""), result);
        assertEquals(Arrays.asList(7), counts);
        assertEquals(2, queue.adapter.getItemCount());
        assertEquals(1, queue.page);

        queue.auditStatus = 2;
        // A second result on the status-2 tab adds no count and leaves page at 2.
        queue.onSuccess(new IdeaWaitAuditListParam(2, 1, ""), result);
        assertEquals("only the waiting tab reports a count", 1, counts.size());
        assertEquals(2, queue.page);
    }
}
