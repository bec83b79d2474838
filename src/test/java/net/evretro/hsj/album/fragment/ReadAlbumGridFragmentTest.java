/*
 * Checks under Robolectric that the album grid fragment hands a tapped work to its listener when
 * it was created with a null last argument. The fragment is attached to a bare activity and its
 * works list is set directly. One row is then created, bound and clicked by hand, so the click
 * path runs without a layout pass. The listener writes the selection into a one-element array, and
 * the final identity check reads it.
 */
package net.evretro.hsj.album.fragment;

import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.album.model.PaintAlbum;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.callback.PaintAlbumListener;

/**
 * The album's grid: tapping a work opens it, also while the album's owner is not known yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ReadAlbumGridFragmentTest {

    @Test
    public void aTappedWorkOpensWhileTheOwnerIsNotKnownYet() {
        // setup() takes the activity through create, start and resume, so a fragment can be
        // committed into its content view straight away.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PaintAlbumWork work = new PaintAlbumWork();
        work.setId(4);
        ReadAlbumGridFragment grid = ReadAlbumGridFragment.newInstance(new PaintAlbum(), new ArrayList<>(Arrays.asList(work)), null);
        // One-element array so the anonymous listener can hand the selection back; it stays null
        // if the click never reaches the listener.
        final PaintAlbumWork[] opened = new PaintAlbumWork[1];
        grid.setHelper(new PaintAlbumListener() {
            @Override
            public void onAlbumWorkSelected(PaintAlbumWork selected) {
                opened[0] = selected;
            }

            @Override
            public void onRefresh() {
            }
        });
        // commitNow runs the fragment's lifecycle before returning, which the direct reads of
        // adapter and recyclerView below depend on.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        grid.works = new ArrayList<>(Arrays.asList(work)); // its arguments stand under hidden keys, one key here

        // The row is created with view type 0 and bound at position 0 by hand, so whatever binding
        // attaches to itemView is in place before performClick.
        RecyclerView.ViewHolder row = grid.adapter.onCreateViewHolder(grid.recyclerView, 0);
        grid.adapter.onBindViewHolder((ReadAlbumGridFragment.WorkAdapter.WorkViewHolder) row, 0);
        row.itemView.performClick();

        // assertSame checks identity: the listener must receive the very object in works, not an
        // equal copy.
        assertSame(work, opened[0]);
    }
}
