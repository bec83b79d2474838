/*
 * Checks the cloud draft adapter's selection bookkeeping. One test selects every draft in delete
 * mode, removes two of them by id, and expects both the rows and the selection to shrink to the
 * one draft left. The other expects new data to clear any earlier selection and null data to leave
 * an empty list. item builds a CloudItem with only an id and a name, and ids turns a selection
 * into its id list so that order can be compared too.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.result.CloudItem;
import net.evretro.hsj.paint.DRAFT_OPT_TYPE;

@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CloudDraftAdapterTest {

    private static CloudItem item(int id) {
        CloudItem item = new CloudItem();
        item.setId(id);
        item.setName("draft " + id);
        return item;
    }

    private static List<Integer> ids(List<CloudItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (CloudItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void deletedCloudDraftsLeaveTheListAndTheSelection() {
        // The ids 12, 40 and 7 are out of numeric order, so the asserted list also checks that
        // selection follows list order rather than id order.
        CloudDraftAdapter adapter = new CloudDraftAdapter(null, Arrays.asList(item(12), item(40), item(7)),
                CloudDraftAdapter.CLOUD_DRAFT_TYPE.CLOUD_DRAFT, 2);
        adapter.setOptType(DRAFT_OPT_TYPE.DELETE_CLOUD_DRAFT);
        adapter.selectAll();
        assertEquals(Arrays.asList(12, 40, 7), ids(adapter.getSelectedItems()));

        // Removing 12 and 40 by id leaves only draft 7, so the count drops from 3 to 1 and
        // getItemId(0) must report 7 as a long.
        adapter.removeItems(Arrays.asList(12, 40));

        assertEquals(1, adapter.getItemCount());
        assertEquals(7L, adapter.getItemId(0));
        assertEquals(Arrays.asList(7), ids(adapter.getSelectedItems()));
    }

    @Test
    public void newDataStartsWithNothingSelected() {
        CloudDraftAdapter adapter = new CloudDraftAdapter(null, Arrays.asList(item(1), item(2)),
                CloudDraftAdapter.CLOUD_DRAFT_TYPE.CLOUD_DRAFT, 2);
        adapter.setAllChecked(true);
        // The new list still contains id 1, yet the selection must come back empty, so the earlier
        // all-checked state is not carried over by id.
        adapter.setData(Arrays.asList(item(1), item(3)));
        assertTrue(adapter.getSelectedItems().isEmpty());
        // Null data is expected to empty the adapter rather than throw, giving a count of 0.
        adapter.setData(null);
        assertEquals(0, adapter.getItemCount());
    }
}
