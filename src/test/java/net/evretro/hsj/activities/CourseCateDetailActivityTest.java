/*
 * Runs the category course list against a local MockWebServer to check paging and the study-type
 * filter. open() reroutes RetrofitManager's Retrofit to the server, half-creates the activity, and
 * finishes its startup by hand. awaitPage then pumps the main looper until the server has counted
 * the expected requests and the refresh layout is idle again. Each test queues its replies in the
 * order the screen will ask for them, because the server answers first in, first out. tearDown
 * stops the server and clears the static user, so nothing carries over to the next test.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.AppState2;
import app.net.request.JacksonConverterFactory;
import http.ApiCall;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.LoginUser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import retrofit2.Retrofit;

/**
 * A category's course list. Creating the screen stops at BaseActivity's hidden status bar height after the layout
 * is set, so the test runs the rest of its start. The app's own client reads a hidden charset name, so the
 * course API is served from a local server through a plain client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CourseCateDetailActivityTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server and its own
     * reply queue.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        server.shutdown();
        // currentUser is static, so a user left here would still be logged in for later tests.
        AppState2.currentUser = null;
    }

    private CourseCateDetailActivity open() {
        DrawApplication.getInstance().policyAccepted = true;
        AppState2.currentUser = new LoginUser();
        // Overwriting the private apiRetrofit field sends every call made through
        // RetrofitManager's Retrofit to the local server. JacksonConverterFactory parses the
        // queued JSON bodies, and ApiCall's adapter factory builds the service methods' return
        // types.
        ReflectionHelpers.setField(RetrofitManager.getInstance(), "apiRetrofit", new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(ApiCall.AdapterFactory.create())
                .build());
        ActivityController<CourseCateDetailActivity> opened = Robolectric.buildActivity(CourseCateDetailActivity.class);
        try {
            // create throws partway through; the catch keeps the half-created activity, whose
            // content view is already set.
            opened.create();
        } catch (Resources.NotFoundException stopsAtTheHiddenStatusBarHeight) {
            // the layout is set
        }
        CourseCateDetailActivity screen = opened.get();
        // These are the startup steps create did not reach, run before start/resume so the rest of
        // the lifecycle works on a screen whose views and listeners exist.
        screen.initView();
        screen.bindListener();
        opened.start().resume().visible();
        return screen;
    }

    private void awaitPage(SmartRefreshLayout list, int requests) throws InterruptedException {
        // Runs at most 500 rounds of 100 ms looper time plus a 10 ms real sleep, about 5 s of wall
        // time. It stops once `requests` requests have reached the server and the layout is back
        // at RefreshState.None, meaning the reply has been handled. It never fails on its own; the
        // asserts that follow do.
        for (int i = 0; i < 500 && (server.getRequestCount() < requests || list.getState() != RefreshState.None); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // Idling only moves the looper's simulated clock, so a short real sleep gives OkHttp's
            // thread time to deliver the response.
            Thread.sleep(10);
        }
    }

    @Test
    public void afterAnEmptyListARefreshedListCanLoadItsNextPage() throws Exception {
        // Replies in request order: an empty first page, one course for the refresh, then one
        // course for the load-more.
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":[]}"));
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":[{\"id\":5}]}"));
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":[{\"id\":6}]}"));
        CourseCateDetailActivity screen = open();
        SmartRefreshLayout list = screen.findViewById(R.id.refresh_layout);

        screen.initData(null); // the first page comes back empty
        awaitPage(list, 1);
        RecyclerView courses = screen.findViewById(R.id.course_list);
        courses.suppressLayout(true); // a course row looks its views up by hidden ids, so no row is laid out
        list.autoRefresh(); // pulled again, the list now has a course
        awaitPage(list, 2);
        // One item shows the refresh replaced the empty list with the second reply's course.
        assertEquals(1, courses.getAdapter().getItemCount());

        // autoLoadMore returns false when the layout will not start loading, so true here shows
        // loading more works again after the empty first page.
        assertTrue(list.autoLoadMore());
        awaitPage(list, 3);
        // takeRequest hands requests back in arrival order. The first load and the refresh both
        // ask for page 1; the load-more asks for page 2.
        assertEquals("1", server.takeRequest(1, TimeUnit.SECONDS).getRequestUrl().queryParameter("pageNo"));
        assertEquals("1", server.takeRequest(1, TimeUnit.SECONDS).getRequestUrl().queryParameter("pageNo"));
        assertEquals("2", server.takeRequest(1, TimeUnit.SECONDS).getRequestUrl().queryParameter("pageNo"));
    }

    @Test
    public void tappingAStudyTypeLoadsTheCoursesOfThatType() throws Exception {
        // One empty reply for the first load and one for the load the tap triggers.
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":[]}"));
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":[]}"));
        CourseCateDetailActivity screen = open();
        SmartRefreshLayout list = screen.findViewById(R.id.refresh_layout);
        screen.initData(null);
        awaitPage(list, 1);

        RecyclerView studyTypes = screen.findViewById(R.id.rv_level);
        // Clicking the first study-type row must trigger exactly one more request, checked by the
        // count below.
        studyTypes.getChildAt(0).performClick();
        awaitPage(list, 2);

        assertEquals(2, server.getRequestCount());
        // Discards the first load's request, so the next one taken is the tap's.
        server.takeRequest();
        // The tapped type is sent as the courseLevel[] query parameter, here with the value 1.
        assertEquals("1", server.takeRequest().getRequestUrl().queryParameter("courseLevel[]"));
    }
}
