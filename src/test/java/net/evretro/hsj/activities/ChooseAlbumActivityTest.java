/*
 * Drives ChooseAlbumActivity without its layout. open() builds the activity, assigns the list,
 * empty-state and refresh views, runs initView, and swaps in a presenter that only records the
 * params it is asked for. One test loads a page, returns from making an album and expects one
 * request for page 1. The other starts a pull-to-refresh, fails it and expects the spinner to
 * stop.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumResult;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.album.AlbumListParam;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/**
 * Choosing an album: after an album is made, the list loads its first page again. Creating the screen stops at its
 * hidden layout id, so the test hands it the views that layout would hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ChooseAlbumActivityTest {
    /**
     * Every param handed to the stub presenter, in order; JUnit creates a new test instance per
     * test, so each test starts with an empty list.
     */
    private final List<IParam> asked = new ArrayList<>();

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    private ChooseAlbumActivity open() {
        // A non-null user is set before the activity is built; tearDown clears it again.
        AppState2.currentUser = new LoginUser();
        ChooseAlbumActivity screen = Robolectric.buildActivity(ChooseAlbumActivity.class).get();
        screen.recyclerView = new EmptyRecyclerView(screen);
        screen.view_no_data = new NoDataAndErrorDataView(screen);
        screen.swipe_refresh_layout = new SmartRefreshLayout(screen);
        // The refresh layout takes the list as its content child.
        screen.swipe_refresh_layout.addView(screen.recyclerView);
        screen.initView();
        // Assigned after initView, so asked records only the requests made after setup.
        screen.presenter = new NetPresenter(screen) {
            @Override
            public void post(IParam param) {
                asked.add(param);
            }
        };
        return screen;
    }

    @Test
    public void afterAnAlbumIsMadeTheListReloadsItsFirstPage() {
        ChooseAlbumActivity screen = open();
        PaintAlbumResult firstPage = new PaintAlbumResult();
        firstPage.setData(new ArrayList<>(Arrays.asList(new PaintAlbum())));
        screen.onSuccess(new AlbumListParam(0, 0, 1, 20, 3), firstPage);

        // Request code 0 with result -1, which is Activity.RESULT_OK.
        screen.onActivityResult(0, -1, null); // back from making an album

        assertEquals(1, asked.size());
        // The reload asks for page 1 again rather than for the page after the one already loaded.
        assertEquals(1, ((AlbumListParam) asked.get(0)).pageNo);
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerSoTheListCanBePulledAgain() {
        ChooseAlbumActivity screen = open();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setContentView(screen.swipe_refresh_layout);
        screen.swipe_refresh_layout.setOnRefreshListener(refreshing -> screen.loadAlbums()); // as bindListener's
        screen.swipe_refresh_layout.autoRefresh();
        // Two seconds of looper time let autoRefresh reach the refreshing state and call the
        // listener, which records one request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.swipe_refresh_layout.isRefreshing());
        assertEquals(1, asked.size());

        screen.onFailure(new AlbumListParam(0, 0, 1, 20, 3), new ApiException(1, "busy"));
        // Ten seconds of looper time cover whatever the refresh layout posts after the failure;
        // the spinner must then be off so that another pull can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertFalse(screen.swipe_refresh_layout.isRefreshing());
    }
}
