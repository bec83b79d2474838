/*
 * Opens one work's detail and then a two-work list through WorkHelper, and checks that the static
 * AppState2.workList ends up equal to the list passed last.
 */
package app.collect;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.result.work.Work;

/** The work list handed to the detail screen holds the works of the list just tapped, and no others. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class WorkHelperTest {

    /**
     * workList is static app state; clearing it after each test keeps one test's list from
     * reaching the next.
     */
    @After
    public void tearDown() {
        AppState2.workList = null;
    }

    @Test
    public void aListOpenedAfterAWorkHandsOnlyItsOwnWorks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Work single = new Work();
        single.setId(1);
        WorkHelper.openWorkDetail(activity, single, 0, null, 0, 0, 0);

        ArrayList<Work> page = new ArrayList<>();
        for (int id = 2; id <= 3; id++) {
            Work work = new Work();
            work.setId(id);
            page.add(work);
        }
        WorkHelper.openWorkList(activity, 0, null, 0, 1, page, 0, 0, 0);

        // Lists compare element by element, so the held list must have the same works in the same
        // order: ids 2 then 3.
        assertEquals(page, AppState2.workList);
    }
}
