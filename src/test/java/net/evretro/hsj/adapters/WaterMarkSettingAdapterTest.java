/*
 * Exercises WaterMarkSettingAdapter through its listener callbacks. One test selects an item and
 * then removes it by id, checking that the adapter's choice, its selected id and the last reported
 * selection are all cleared. The other test creates a cell, binds it first to one position and
 * then to another, clicks it, and checks that no listener callback receives anything.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.result.WaterMarkResult;

/** The row of watermark images: choosing one, and deleting the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class WaterMarkSettingAdapterTest {

    @Test
    public void aTapChoosesAnImageAndDeletingTheChosenOneClearsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records every item passed to onItemSelected, including null, so the last entry is the
        // latest choice reported.
        final List<Object> chosen = new ArrayList<>();
        WaterMarkSettingAdapter adapter = new WaterMarkSettingAdapter(activity, null, new WaterMarkSettingAdapter.WaterMarkAdapterListener() {
            @Override
            public void onDataChanged() {
            }

            @Override
            public void onDeleteRequest(WaterMarkResult.WaterMarkItem target) {
            }

            @Override
            public void onAddClick() {
            }

            @Override
            public void onItemSelected(WaterMarkResult.WaterMarkItem item) {
                chosen.add(item);
            }
        }, -1, 90, "");
        ArrayList<WaterMarkResult.WaterMarkItem> items = new ArrayList<>();
        WaterMarkResult.WaterMarkItem item = new WaterMarkResult.WaterMarkItem();
        item.setId(7);
        items.add(item);
        adapter.setItems(items);

        adapter.selectItem(item);
        assertSame(item, adapter.getSelectedItem());
        // One watermark item gives a count of 2, so the adapter shows one cell beyond its items.
        assertEquals(2, adapter.getItemCount());

        // Removing the chosen id must clear the selection, set the selected id to -1 and report
        // null to the listener.
        adapter.removeById(7);
        assertNull(adapter.getSelectedItem());
        assertEquals(-1, adapter.getSelectedId());
        assertNull(chosen.get(chosen.size() - 1));
        // After the removal only the extra cell remains.
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void aCellReusedForAnEmptyEntryNoLongerActsOnThePreviousImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both delete requests and selections land in this list, so an empty list at the end means
        // the click reached neither callback.
        final List<Object> actedOn = new ArrayList<>();
        WaterMarkSettingAdapter adapter = new WaterMarkSettingAdapter(activity, null, new WaterMarkSettingAdapter.WaterMarkAdapterListener() {
            @Override
            public void onDataChanged() {
            }

            @Override
            public void onDeleteRequest(WaterMarkResult.WaterMarkItem target) {
                actedOn.add(target);
            }

            @Override
            public void onAddClick() {
            }

            @Override
            public void onItemSelected(WaterMarkResult.WaterMarkItem item) {
                actedOn.add(item);
            }
        }, -1, 90, "");
        ArrayList<WaterMarkResult.WaterMarkItem> items = new ArrayList<>();
        WaterMarkResult.WaterMarkItem item = new WaterMarkResult.WaterMarkItem();
        item.setId(7);
        items.add(item);
        items.add(null);
        adapter.setItems(items);

        // The cell is created with the view type of position 1 and then bound to positions 1 and 2
        // in turn, as a recycled cell would be.
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));
        adapter.onBindViewHolder(cell, 1);
        adapter.onBindViewHolder(cell, 2);
        // The click comes after the second bind, so a listener call here could only come from
        // state left behind by the first bind.
        cell.itemView.performClick();

        assertTrue(actedOn.isEmpty());
    }
}
