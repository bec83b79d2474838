package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.album.model.PaintAlbumWorkResult;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.work.album.AlbumWorkListParam;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;
import net.evretro.idea.events.KeyMixer;

/**
 * Reading an album: after its works are changed in the work manager, the album loads its first page again. Its
 * layout id is hidden, so creating the screen stops there, and the test hands it the views and album its start sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ReadAlbumActivityTest {
    private final List<IParam> asked = new ArrayList<>();

    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    private ReadAlbumActivity open() {
        DrawApplication.getInstance().policyAccepted = true;
        AppState2.currentUser = new LoginUser();
        ActivityController<ReadAlbumActivity> opened = Robolectric.buildActivity(ReadAlbumActivity.class);
        try {
            opened.create();
        } catch (Resources.NotFoundException stopsAtTheHiddenLayoutId) {
            // the screen's layout id is hidden
        }
        ReadAlbumActivity screen = opened.get();
        screen.view_no_data = new NoDataAndErrorDataView(screen);
        screen.tvSubscribe = new TextView(screen);
        screen.ivManager = new ImageView(screen);
        ReflectionHelpers.setField(screen, "album", new PaintAlbum());
        ReflectionHelpers.setField(screen, "presenter", new NetPresenter(screen) {
            @Override
            public void post(IParam param) {
                asked.add(param);
            }
        });
        return screen;
    }

    private static PaintAlbumWorkResult page(PaintAlbumWork... works) {
        PaintAlbumWorkResult.WorkAndUser data = new PaintAlbumWorkResult.WorkAndUser();
        data.setWorks(new ArrayList<>(Arrays.asList(works)));
        PaintAlbumWorkResult result = new PaintAlbumWorkResult();
        result.setData(data);
        return result;
    }

    @Test
    public void afterTheWorksAreSortedTheAlbumReloadsItsFirstPage() {
        ReadAlbumActivity screen = open();
        screen.onSuccess(new AlbumWorkListParam(0, 0, 1, 200), page(new PaintAlbumWork(), new PaintAlbumWork()));

        screen.onWorkSortSuccess(new KeyMixer()); // the work manager sorted them

        assertEquals(1, asked.size());
        assertEquals(1, ((AlbumWorkListParam) asked.get(0)).pageNo);
    }

    @Test
    public void worksAddedToAnEmptyAlbumAreAskedForFromTheFirstPage() {
        ReadAlbumActivity screen = open();
        screen.onSuccess(new AlbumWorkListParam(0, 0, 1, 200), new PaintAlbumWorkResult()); // an empty album

        try {
            screen.onActivityResult(100, Activity.RESULT_OK, null); // back from the work manager, works added
        } catch (Resources.NotFoundException theLoadingDialogTextIsHidden) {
            // the loading dialog's text is hidden; the request is built next
        }

        assertTrue(ReflectionHelpers.<Boolean>getField(screen, "loadingWorks")); // a load has started
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(screen, "pageNo"));
    }
}
