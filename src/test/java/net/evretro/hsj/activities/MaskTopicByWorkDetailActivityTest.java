package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.R;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.param.topic.TopicBlockParam;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.AppState2;
import app.data.model.TopicPage2;

/** Blocking a work's topics from its share menu. */
@RunWith(RobolectricTestRunner.class)
public class MaskTopicByWorkDetailActivityTest {
    private final AtomicReference<TopicPage2> handedBack = new AtomicReference<>();

    @Subscribe
    public void onTopicsChanged(TopicPage2 page) {
        handedBack.set(page);
    }

    @Before
    public void setUp() {
        LoginUser user = new LoginUser();
        user.setId(7);
        AppState2.currentUser = user;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppState2.currentUser = null;
    }

    @Test
    public void aBlockedTopicIsMarkedAndHandedBackToTheWorkWhenThePageCloses() {
        ArrayList<TopicBean.DataBean> topics = new ArrayList<>();
        TopicBean.DataBean topic = new TopicBean.DataBean();
        topic.setId(5);
        topics.add(topic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaskTopicByWorkDetailActivity.class);
        intent.putExtra("workId", 15);
        intent.putParcelableArrayListExtra("topics", topics);
        ActivityController<MaskTopicByWorkDetailActivity> controller =
                Robolectric.buildActivity(MaskTopicByWorkDetailActivity.class, intent).setup();
        MaskTopicByWorkDetailActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        activity.onSuccess(new TopicBlockParam(5), new ResultBase());
        activity.finish();

        TopicPage2 page = handedBack.get();
        assertEquals(15, page.index);
        assertTrue(page.topics.get(0).isBlock());
    }
}
