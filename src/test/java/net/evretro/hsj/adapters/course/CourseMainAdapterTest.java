/*
 * Tests the course square adapter and its collected row. Before each test a logged-in user with id
 * 7 is set, and after each test it is cleared. The tests give CourseMainAdapter an empty main
 * model and then pages of recommended courses, checking item counts, view types and insert
 * notifications. They also pass hand-built click views, whose id and CourseModel tag decide which
 * activity starts, and read the started intent back from Robolectric's record.
 */
package net.evretro.hsj.adapters.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.CourseAllCollectedActivity;
import net.evretro.hsj.activities.CourseDetailActivity;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.course.CourseModel;
import net.evretro.hsj.model.course.result.CourseMainResult;

/** The course square: its sections grow with each page of recommended courses, and a tap opens a course or the collected ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CourseMainAdapterTest {
    /**
     * Built fresh in setUp; intents the adapters start are read from its shadow.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        LoginUser user = new LoginUser();
        user.setId(7);
        AppState2.currentUser = user;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    /**
     * The adapters' onClick is called directly with a bare view, so the id and tag set here are
     * all that the click carries.
     */
    private View tapped(int viewId, CourseModel course) {
        View view = new View(activity);
        view.setId(viewId);
        view.setTag(course);
        return view;
    }

    @Test
    public void recommendedPagesFollowTheFixedSectionsAndATapOpensTheCourse() {
        CourseMainAdapter square = new CourseMainAdapter(activity);
        square.setMainModel(new CourseMainResult.CourseMainModel());
        // An empty main model still gives 3 items, the fixed sections that come before any
        // recommended course.
        assertEquals(3, square.getItemCount());

        CourseMainResult.CourseMainModel page = new CourseMainResult.CourseMainModel();
        page.setRecommend(new ArrayList<>(Arrays.asList(new CourseModel(31), new CourseModel(32))));
        // The same two-course page is appended twice.
        square.appendRecommend(page);
        square.appendRecommend(page);
        // 3 fixed items, plus 3 from the first append, plus 2 from the second, gives 8; the first
        // append adds one item beyond its two courses.
        assertEquals(8, square.getItemCount());
        // Position 3, where the first page begins, is not a course item, while the last position
        // is.
        assertNotEquals(CourseMainAdapter.TYPE_ITEM, square.getItemViewType(3));
        assertEquals(CourseMainAdapter.TYPE_ITEM, square.getItemViewType(7));

        // A tap on a course list view tagged with course 32 must open CourseDetailActivity with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        square.onClick(tapped(R.id.layout_course_list, new CourseModel(32)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void eachFurtherPageOfRecommendedCoursesIsReportedAsInsertedAtTheEnd() {
        CourseMainAdapter square = new CourseMainAdapter(activity);
        square.setMainModel(new CourseMainResult.CourseMainModel());
        List<String> events = new ArrayList<>();
        // Only range changes and inserts are recorded, so any other notification, such as a whole
        // data-set change, leaves no entry.
        square.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                events.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start + "+" + count);
            }
        });

        CourseMainResult.CourseMainModel page = new CourseMainResult.CourseMainModel();
        page.setRecommend(new ArrayList<>(Arrays.asList(new CourseModel(31), new CourseModel(32))));
        square.appendRecommend(page);
        square.appendRecommend(page);
        // The first page inserts 3 items at position 3 and the second inserts 2 at position 6,
        // both after the fixed sections, with no changed ranges.
        assertEquals(List.of("inserted 3+3", "inserted 6+2"), events);
    }

    @Test
    public void theMoreTileOfTheCollectedRowOpensAllCollectedCourses() {
        CourseMainCollectedAdapter collected = new CourseMainCollectedAdapter(activity);
        // The course with id -2 is the more tile in the collected row; 31 is an ordinary course.
        collected.updateCourses(7, new ArrayList<>(Arrays.asList(new CourseModel(31), new CourseModel(-2))));

        collected.onClick(tapped(R.id.layout_course_collect, new CourseModel(-2)));
        assertEquals(CourseAllCollectedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        collected.onClick(tapped(R.id.layout_course_collect, new CourseModel(31)));
        assertEquals(CourseDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
