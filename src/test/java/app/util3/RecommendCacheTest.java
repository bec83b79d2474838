/*
 * Checks RecommendCache.filterAndRecord in two ways. Across calls on one cache, it drops items
 * already returned. When the current user's id is 0, it returns an empty list.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.RecommendWorkListResult;

/** The recommended feed never shows a work twice, and shows nothing to a logged-out user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class RecommendCacheTest {

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    private static ArrayList<RecommendWorkListResult.RecommendWorkItem> items(int... ids) {
        ArrayList<RecommendWorkListResult.RecommendWorkItem> list = new ArrayList<>();
        for (int id : ids) {
            RecommendWorkListResult.RecommendWorkItem item = new RecommendWorkListResult.RecommendWorkItem();
            item.setId(id);
            // Each item gets a workId of ten times its id, so the check of which item survives
            // holds whichever of the two the cache compares.
            item.setWorkId(id * 10);
            list.add(item);
        }
        return list;
    }

    private static void login(int id) {
        LoginUser user = new LoginUser();
        user.setId(id);
        AppState2.currentUser = user;
    }

    @Test
    public void aWorkAlreadyShownIsDroppedFromTheNextPage() {
        login(5);
        RecommendCache cache = new RecommendCache();

        assertEquals(2, cache.filterAndRecord(items(1, 2), true).size());
        // The first call recorded items 1 and 2, so of 2 and 3 only item 3 comes back.
        ArrayList<RecommendWorkListResult.RecommendWorkItem> next = cache.filterAndRecord(items(2, 3), true);

        assertEquals(1, next.size());
        assertEquals(3, next.get(0).getId());
    }

    @Test
    public void aLoggedOutUserGetsNoRecommendations() {
        // A user object is present but has id 0, which the test name treats as logged out.
        login(0);

        assertTrue(new RecommendCache().filterAndRecord(items(1, 2), true).isEmpty());
    }
}
