package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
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
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumResult;
import net.evretro.hsj.model.LoginUser;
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

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void afterAnAlbumIsMadeTheListReloadsItsFirstPage() {
        AppState2.currentUser = new LoginUser();
        ChooseAlbumActivity screen = Robolectric.buildActivity(ChooseAlbumActivity.class).get();
        screen.recyclerView = new EmptyRecyclerView(screen);
        screen.view_no_data = new NoDataAndErrorDataView(screen);
        screen.swipe_refresh_layout = new SmartRefreshLayout(screen);
        screen.initView();
        final List<IParam> asked = new ArrayList<>();
        screen.presenter = new NetPresenter(screen) {
            @Override
            public void post(IParam param) {
                asked.add(param);
            }
        };
        PaintAlbumResult firstPage = new PaintAlbumResult();
        firstPage.setData(new ArrayList<>(Arrays.asList(new PaintAlbum())));
        screen.onSuccess(new AlbumListParam(0, 0, 1, 20, 3), firstPage);

        screen.onActivityResult(0, -1, null); // back from making an album

        assertEquals(1, asked.size());
        assertEquals(1, ((AlbumListParam) asked.get(0)).pageNo);
    }
}
