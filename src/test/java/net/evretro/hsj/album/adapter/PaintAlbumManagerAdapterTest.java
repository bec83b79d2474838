/*
 * Checks PaintAlbumManagerAdapter with four works. The count stays 0 until setEnabled(true) and
 * then becomes 5, with a tile of view type 0 at position 0 ahead of the works. moveItem takes
 * adapter positions, so work indexes are one lower, and a move onto position 0 leaves the order
 * unchanged.
 */
package net.evretro.hsj.album.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.album.view.PaintAlbumManagerActivity;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

/** Arranging an album's works: the add tile leads the grid, and dragging moves a work past it or not onto it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class PaintAlbumManagerAdapterTest {

    /**
     * Reduces works to their ids so that an order can be compared with a list literal.
     */
    private static List<Integer> ids(List<PaintAlbumWork> works) {
        List<Integer> ids = new ArrayList<>();
        for (PaintAlbumWork work : works) {
            ids.add(work.getId());
        }
        return ids;
    }

    @Test
    public void draggingReordersTheWorksBehindTheAddTileAndNeverOntoIt() {
        PaintAlbumManagerActivity activity = Robolectric.buildActivity(PaintAlbumManagerActivity.class).get();
        PaintAlbumManagerAdapter adapter = new PaintAlbumManagerAdapter(activity, new EmptyRecyclerView(activity));
        List<PaintAlbumWork> works = new ArrayList<>();
        for (int id = 1; id <= 4; id++) {
            PaintAlbumWork work = new PaintAlbumWork();
            work.setId(id);
            works.add(work);
        }
        adapter.setWorks(works);
        // Before enabling, the adapter reports no items even though works are set.
        assertEquals(0, adapter.getItemCount());
        adapter.setEnabled(true);
        assertEquals(5, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));

        // Positions are shifted by one for the add tile: moving position 1 to 3 takes work 1 from
        // index 0 to index 2, giving 2, 3, 1, 4.
        adapter.moveItem(1, 3);
        assertEquals(List.of(2, 3, 1, 4), ids(adapter.getWorks()));
        // Position 4 is work 4 at index 3; moving it to position 1 puts it first.
        adapter.moveItem(4, 1);
        assertEquals(List.of(4, 2, 3, 1), ids(adapter.getWorks()));
        // Dropping onto position 0, the add tile, changes nothing.
        adapter.moveItem(2, 0);
        assertEquals(List.of(4, 2, 3, 1), ids(adapter.getWorks()));
    }
}
