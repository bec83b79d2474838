package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.evretro.hsj.model.result.work.Work;
import net.evretro.idea.events.WorkListResult;

/**
 * The work pager asks its list for more works (TextRange); the topic list answers with the next page as its
 * onSuccess builds it, and the pager shows those works. (The pager's layout id is hidden, so it stands here
 * uncreated with the fields its initData sets.)
 */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailNewActivityTest {

    @Test
    public void theNextPageATopicListSendsJoinsThePager() {
        WorkDetailNewActivity pager = Robolectric.buildActivity(WorkDetailNewActivity.class).get();
        ArrayList<Work> works = ReflectionHelpers.getField(pager, "works");
        ReflectionHelpers.setField(pager, "listType", 5235);
        ReflectionHelpers.setField(pager, "requestId", "r1");
        ReflectionHelpers.setField(pager, "pagerAdapter",
                pager.new WorkDetailPagerAdapter(pager.getSupportFragmentManager(), works));
        EventBus.getDefault().register(pager);
        try {
            Work next = new Work();
            next.setId(8);
            List<Work> page = Arrays.asList(next);
            EventBus.getDefault().post(new WorkListResult(true, 5235, page, "r1"));
            assertEquals(1, works.size());
            assertEquals(8, works.get(0).getId());
        } finally {
            EventBus.getDefault().unregister(pager);
        }
    }
}
