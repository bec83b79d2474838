/*
 * Checks PaintAlbumWorkManagerAdapter in edit mode with four works. Here moveItem takes list
 * indexes directly, and a target past the end puts the work last. getSelectedWorks returns the
 * works whose selected flag is set, in list order, and clearSelection leaves it empty.
 */
package net.evretro.hsj.album.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.album.model.PaintAlbumWork;
import net.evretro.hsj.album.view.PaintAlbumWorkManagerActivity;

/** Managing an album's works: dragging reorders them, and the ticked ones are those deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class PaintAlbumWorkManagerAdapterTest {

    /**
     * Maps works to their ids for comparing orders.
     */
    private static List<Integer> ids(List<PaintAlbumWork> works) {
        List<Integer> ids = new ArrayList<>();
        for (PaintAlbumWork work : works) {
            ids.add(work.getId());
        }
        return ids;
    }

    @Test
    public void draggingMovesAWorkForwardBackAndToTheEndAndTheTickedOnesAreSelected() {
        PaintAlbumWorkManagerActivity activity = Robolectric.buildActivity(PaintAlbumWorkManagerActivity.class).get();
        PaintAlbumWorkManagerAdapter adapter = new PaintAlbumWorkManagerAdapter(activity, new RecyclerView(activity));
        List<PaintAlbumWork> works = new ArrayList<>();
        for (int id = 1; id <= 4; id++) {
            PaintAlbumWork work = new PaintAlbumWork();
            work.setId(id);
            works.add(work);
        }
        adapter.addWorks(works);
        adapter.setEditMode(true);

        // Index 0 to 2: work 1 moves behind works 2 and 3.
        adapter.moveItem(0, 2);
        assertEquals(List.of(2, 3, 1, 4), ids(adapter.getWorksList()));
        // Index 3 to 0: work 4 comes to the front.
        adapter.moveItem(3, 0);
        assertEquals(List.of(4, 2, 3, 1), ids(adapter.getWorksList()));
        // Target 9 is past the last index, 3, so work 2 moves from index 1 to the end, giving 4,
        // 3, 1, 2.
        adapter.moveItem(1, 9);
        assertEquals(List.of(4, 3, 1, 2), ids(adapter.getWorksList()));

        // Indexes 1 and 3 now hold works 3 and 2, so those are selected, and they are returned in
        // list order.
        adapter.getWorksList().get(1).setSelected(true);
        adapter.getWorksList().get(3).setSelected(true);
        assertEquals(List.of(3, 2), ids(adapter.getSelectedWorks()));
        // clearSelection must unset the flags, leaving no selected works.
        adapter.clearSelection();
        assertEquals(List.of(), ids(adapter.getSelectedWorks()));
    }
}
