/*
 * Lays out PaintAlbumAddAdapter in a horizontal RecyclerView with three colour themes, the first
 * of them chosen. It then clicks a view inside the second child and checks that the choice moves
 * from the first theme to the second, and that the matching view in that child shows as selected.
 */
package net.evretro.hsj.album.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import net.evretro.hsj.album.model.PAThemeModel;

/** The album theme row: the given colours show, and tapping one makes it the only chosen theme. */
@RunWith(RobolectricTestRunner.class)
public class PaintAlbumAddAdapterTest {

    @Test
    public void tappingAColourChoosesItAndDropsTheEarlierChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PAThemeModel> themes = Arrays.asList(new PAThemeModel(1, "#e53935"), new PAThemeModel(2, "#1e88e5"),
                new PAThemeModel(3, "#43a047"));
        themes.get(0).setSeleted(true);
        // The list is measured and laid out at 720 by 200 so that the adapter creates child views
        // that can be found and clicked.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new PaintAlbumAddAdapter(themes));
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 200);

        // After a layout that starts at position 0, child 1 is the second theme's row.
        list.getChildAt(1).findViewById(0x7F090A47).performClick();

        // The earlier choice is cleared in the model and the new one is set, and the row shows
        // that choice.
        assertFalse(themes.get(0).isSeleted());
        assertTrue(themes.get(1).isSeleted());
        assertTrue(list.getChildAt(1).findViewById(0x7F090A46).isSelected());
    }
}
