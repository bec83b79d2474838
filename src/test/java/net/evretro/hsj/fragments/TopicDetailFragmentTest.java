package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import app.data.model.PagingWindow;
import net.evretro.hsj.adapters.RecommendAdapter;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.result.work.WorksResult;

/**
 * A like given on a work's page shows in the topic's work list. (The like request stops at the REST stop;
 * its answer posts the work's new count as WorkDetailFragment.toggleLike builds it. The list's layout id is
 * hidden, so its adapter stands here as initViews makes it.)
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailFragmentTest {

    @Test
    public void aLikeOnTheWorkPageShowsInTheTopicList() {
        TopicDetailFragment topic = new TopicDetailFragment();
        RecommendAdapter adapter = new RecommendAdapter(2, 0, 3, 5235);
        Work work = new Work();
        work.setId(4);
        work.setLikeCount(10);
        WorksResult page = new WorksResult();
        page.setWorks(new ArrayList<>(Arrays.asList(work)));
        adapter.setWorksResult(page);
        ReflectionHelpers.setField(topic, "adapter", adapter);
        EventBus.getDefault().register(topic);
        try {
            EventBus.getDefault().post(new PagingWindow(4, 11, 1));
            assertEquals(11, work.getLikeCount());
            assertEquals(1, work.getIsLike());
        } finally {
            EventBus.getDefault().unregister(topic);
        }
    }
}
