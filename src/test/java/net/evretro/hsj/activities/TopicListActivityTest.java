/*
 * Checks that an OK result from topic creation makes the topic list ask for page 1 again. Through
 * reflection, the screen's NetPresenter is replaced by one that only records each IParam. The test
 * can then count requests and read their page numbers. A one-topic first page is fed back through
 * onSuccess, so the list has loaded before the result arrives.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Resources;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.TopicBean;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicListParam;

/**
 * The topic list. Creating the screen stops at BaseActivity's hidden status bar height after the layout is set, so
 * the test binds the layout's views and runs the rest of its start; requests are recorded, not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class TopicListActivityTest {
    /**
     * Holds the requests in call order; index 0 is the one initData issues.
     */
    private final List<IParam> asked = new ArrayList<>();

    @After
    public void tearDown() {
        // currentUser is static, so it is cleared to keep it from leaking into other tests.
        AppState2.currentUser = null;
    }

    @Test
    public void aCreatedTopicReloadsTheFirstPage() {
        DrawApplication.getInstance().policyAccepted = true;
        AppState2.currentUser = new LoginUser();
        ActivityController<TopicListActivity> opened = Robolectric.buildActivity(TopicListActivity.class);
        try {
            opened.create();
        } catch (Resources.NotFoundException stopsAtTheHiddenStatusBarHeight) {
            // the layout is set
        }
        TopicListActivity screen = opened.get();
        // The views are looked up from the layout that create set before it threw.
        screen.rv_topics = screen.findViewById(R.id.rv_topics);
        screen.swipe_refresh_layout = screen.findViewById(R.id.swipe_refresh_layout);
        screen.view_no_data = screen.findViewById(R.id.view_no_data);
        screen.search_edittext = screen.findViewById(R.id.search_edittext);
        // Only get is overridden, so requests never reach the network while the other NetPresenter
        // methods keep their own code.
        ReflectionHelpers.setField(screen, "presenter", new NetPresenter(screen) {
            @Override
            public void get(IParam param) {
                asked.add(param);
            }
        });
        screen.initView();
        screen.bindListener();
        screen.initData(null);
        TopicBean firstPage = new TopicBean();
        firstPage.setData(new ArrayList<>(Collections.singletonList(new TopicBean.DataBean())));
        // Answering the recorded first request with one topic puts the screen past its initial
        // load.
        screen.onSuccess(asked.get(0), firstPage);

        screen.onActivityResult(TopicListActivity.REQUEST_CREATE_TOPIC, Activity.RESULT_OK, null);

        // Exactly two requests are expected, the first load and the reload. pageNo 1 shows the
        // reload restarts paging rather than asking for page 2.
        assertEquals(2, asked.size());
        assertEquals(1, ((TopicListParam) asked.get(1)).pageNo);
    }
}
