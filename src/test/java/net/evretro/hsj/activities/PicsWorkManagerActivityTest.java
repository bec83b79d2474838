package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.result.work.Picture;

/** Arranging a work's pictures by dragging them in the grid, whose last tile adds pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class PicsWorkManagerActivityTest {

    @Test
    public void aPictureDroppedOnTheAddTileMovesLastAndTheAddTileStaysAfterIt() {
        PicsWorkManagerActivity screen = Robolectric.buildActivity(PicsWorkManagerActivity.class).get();
        Picture first = new Picture();
        Picture second = new Picture();
        Picture third = new Picture();
        screen.pictures = new ArrayList<>(Arrays.asList(first, second, third));
        screen.adapter = screen.new PicAdapter();
        int[] moved = {-1, -1};
        screen.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                moved[0] = fromPosition;
                moved[1] = toPosition;
            }
        });

        screen.adapter.moveItem(0, 3); // the add tile sits at 3, after the three pictures

        assertEquals(Arrays.asList(second, third, first), screen.pictures);
        assertEquals(0, moved[0]);
        assertEquals(2, moved[1]); // the grid moves the tile where the picture now is, not over the add tile
    }
}
