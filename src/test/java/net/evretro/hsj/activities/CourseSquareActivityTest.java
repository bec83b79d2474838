/*
 * Checks CourseSquareActivity's list bookkeeping by calling its onSuccess and event handlers
 * directly, with no network. Reflection supplies the adapter, refresh layout and recycler view.
 * page() builds a one-recommendation result, and the CourseMainParam passed with it gives the page
 * number the activity sees. The asserts read the adapter's private mainModel and
 * SmartRefreshLayout's private mEnableLoadMore flag.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

import app.AppState2;
import app.data.model.CourseSelection;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.adapters.course.CourseMainAdapter;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.course.result.CourseMainResult;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.param.course.CourseMainParam;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

/**
 * A course collected after the second page of recommendations has come in shows in the list the adapter draws.
 * (Creating the page stops at BaseActivity's hidden dimension, so it stands here uncreated with the fields its
 * initView sets.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CourseSquareActivityTest {

    @Test
    public void aCourseCollectedAfterTheSecondPageReachesTheShownList() {
        // Each test sets a logged-in user before calling the screen's handlers.
        AppState2.currentUser = new LoginUser();
        CourseSquareActivity square = Robolectric.buildActivity(CourseSquareActivity.class).get();
        CourseMainAdapter adapter = new CourseMainAdapter(square);
        // Only the fields the handlers touch are set; the activity itself is built but never
        // created.
        ReflectionHelpers.setField(square, "adapter", adapter);
        ReflectionHelpers.setField(square, "refreshLayout", new SmartRefreshLayout(square));
        ReflectionHelpers.setField(square, "recyclerView", new EmptyRecyclerView(square));

        // Page 1 then page 2, so the second result has to be merged into the first.
        square.onSuccess(new CourseMainParam(1), page(1));
        square.onSuccess(new CourseMainParam(2), page(2));
        CourseModel collected = new CourseModel(5);
        // A selection event marked true for course 5, sent after both pages have arrived.
        square.OnCourseCollectEvent(new CourseSelection(true, collected));

        CourseMainResult.CourseMainModel shown = ReflectionHelpers.getField(adapter, "mainModel");
        // Two recommendations, one from each page, show page 2 was appended to the model the
        // adapter draws rather than held apart from it.
        assertEquals(2, shown.getRecommend().size());
        assertNotNull(shown.getCollection());
        // assertSame: the collected course is the very instance from the event.
        assertSame(collected, shown.getCollection().get(0));
    }

    @Test
    public void aRefreshAfterAnEmptyPageLetsLaterPagesLoadAgain() {
        AppState2.currentUser = new LoginUser();
        CourseSquareActivity square = Robolectric.buildActivity(CourseSquareActivity.class).get();
        SmartRefreshLayout list = new SmartRefreshLayout(square);
        ReflectionHelpers.setField(square, "adapter", new CourseMainAdapter(square));
        ReflectionHelpers.setField(square, "refreshLayout", list);
        ReflectionHelpers.setField(square, "recyclerView", new EmptyRecyclerView(square));
        // A real presenter bound to the screen is set because reload is called below.
        ReflectionHelpers.setField(square, "presenter", new NetPresenter(square));

        square.onSuccess(new CourseMainParam(1), page(1));
        CourseMainResult empty = page(2);
        // Clearing the recommendations turns page 2 into an empty page.
        empty.getData().setRecommend(new ArrayList<>());
        square.onSuccess(new CourseMainParam(2), empty);
        // reload is not public, so it is called by reflection, as a pull-to-refresh would.
        ReflectionHelpers.callInstanceMethod(square, "reload");

        // True means SmartRefreshLayout's load-more is switched on again after the empty page.
        assertTrue(ReflectionHelpers.<Boolean>getField(list, "mEnableLoadMore"));
    }

    private static CourseMainResult page(int recommendedId) {
        CourseMainResult.CourseMainModel model = new CourseMainResult.CourseMainModel();
        model.setRecommend(new ArrayList<>(Collections.singletonList(new CourseModel(recommendedId))));
        CourseMainResult result = new CourseMainResult();
        result.setData(model);
        return result;
    }
}
