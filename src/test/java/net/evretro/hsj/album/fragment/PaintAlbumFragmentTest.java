/*
 * Builds PaintAlbumFragment inside a real activity and gives it a loaded page through its
 * onSuccess callback. One test posts events on the default EventBus and checks that only
 * AlbumWorkCountChangedEvent updates the album's work count, while an IntPair3 with the same album
 * id leaves it alone. The other test shows a PaintAlbumOptsDialog for the album, reports a
 * successful delete through the dialog's onSuccess, and reads the fragment's private page field to
 * check that the tab went back to its first page.
 */
package net.evretro.hsj.album.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumResult;
import net.evretro.hsj.album.ui.PaintAlbumOptsDialog;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.net.param.work.album.AlbumDelParam;
import net.evretro.hsj.net.param.work.album.AlbumListParam;
import net.evretro.idea.events.AlbumWorkCountChangedEvent;
import net.evretro.idea.events.IntPair3;

/**
 * The user page's album tab builds, and an album's new work count shows in it; a topic's level, a pair of ints
 * too, does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class PaintAlbumFragmentTest {

    /**
     * Clears the static current user that both tests set.
     */
    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    @Test
    public void theAlbumTabBuildsAndTakesOnlyItsAlbumsWorkCount() {
        AppState2.currentUser = new LoginUser();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PaintAlbumFragment tab = PaintAlbumFragment.newInstance(1, 3, 0);
        // commitNow attaches the fragment at once, so its view exists before onSuccess is called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertNotNull(tab.getView());

        PaintAlbum album = new PaintAlbum();
        album.setId(9);
        album.setWorkCount(2);
        PaintAlbumResult page = new PaintAlbumResult();
        page.setData(new ArrayList<>(Arrays.asList(album)));
        // The page is delivered straight through the fragment's success callback together with the
        // list request it answers.
        tab.onSuccess(new AlbumListParam(3, 0, 1, 20, 0), page);

        // IntPair3 carries the album id first, just like the count event, but it must leave the
        // count at 2.
        EventBus.getDefault().post(new IntPair3(9, 1));
        assertEquals(2, album.getWorkCount());
        // The count event for album 9 sets the count to 5 on the very album object that was given
        // to the tab.
        EventBus.getDefault().post(new AlbumWorkCountChangedEvent(9, 5));
        assertEquals(5, album.getWorkCount());
    }

    @Test
    public void anAlbumDeletedFromAnothersAlbumMenuReloadsTheAlbumTab() {
        AppState2.currentUser = new LoginUser();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PaintAlbumFragment tab = PaintAlbumFragment.newInstance(1, 3, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        PaintAlbum album = new PaintAlbum();
        album.setId(9);
        PaintAlbumResult page = new PaintAlbumResult();
        page.setData(new ArrayList<>(Arrays.asList(album)));
        tab.onSuccess(new AlbumListParam(3, 0, 1, 20, 0), page);
        // After one loaded page, the private page counter reads 2.
        assertEquals(2, (int) ReflectionHelpers.getField(tab, "page"));

        // The menu is shown in the same activity that holds the tab.
        PaintAlbumOptsDialog menu = PaintAlbumOptsDialog.newInstance(album, false);
        menu.showNow(activity.getSupportFragmentManager(), "opts");
        menu.album = album; // its two arguments stand under hidden keys, one key here, so the album is lost there
        menu.onSuccess(new AlbumDelParam(9), new ResultBase()); // the delete went through

        assertEquals(1, (int) ReflectionHelpers.getField(tab, "page")); // the tab loads its first page again
    }
}
