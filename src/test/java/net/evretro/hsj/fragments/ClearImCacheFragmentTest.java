/*
 * Tests the page that clears files received in chats, together with its adapter. The first test
 * writes three small files into a chat folder under FileHelper's directory. It opens the page in
 * brush mode, ticks one listed item and deletes the ticked items, then checks what remains on disk
 * and that a rescan lists one item. The second test drives the adapter alone with two empty models
 * and checks that the selection listener reports empty once a tick is undone.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.adapters.ClearImCacheAdapter;
import net.evretro.hsj.model.ClearImCacheModel;

/** Clearing chat files: the brush page lists the brush files received in chats, and deletes the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class ClearImCacheFragmentTest {

    @Test
    public void theBrushPageListsReceivedBrushesAndDeletesTheTickedOnes() throws Exception {
        // The folder is chat/m1 under FileHelper's directory; mkdirs creates any missing parents.
        File dir = new File(FileHelper.getFileDir(), "chat" + File.separator + "m1");
        dir.mkdirs();
        File brush = write(new File(dir, "pen.bru"));
        File other = write(new File(dir, "pen2.bru"));
        // The .ttf file shares the folder but is expected to be neither listed nor deleted in
        // brush mode, so only the two .bru files count.
        File font = write(new File(dir, "kai.ttf"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClearImCacheFragment fragment = ClearImCacheFragment.newInstance(ClearImCacheFragment.CACHE_TYPE.BRUSH);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The page's root is taken as a ViewGroup whose first child is the list, so this cast ties
        // the test to that layout shape.
        RecyclerView list = (RecyclerView) ((ViewGroup) fragment.getView()).getChildAt(0);
        ClearImCacheAdapter adapter = (ClearImCacheAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());

        adapter.setItemChecked(0, true);
        // The test does not fix the item order, so the file behind row 0 is read back rather than
        // assumed; the check below then picks whichever brush file was not ticked.
        File ticked = adapter.getItems().get(0).getFile();
        fragment.deleteChecked();

        assertFalse(ticked.exists());
        assertTrue((ticked.equals(brush) ? other : brush).exists());
        assertTrue(font.exists());
        // loadItems rescans the folder, and one brush file is left.
        assertEquals(1, fragment.loadItems().size());
    }

    @Test
    public void untickingTheOnlyTickedFileReportsNothingTicked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClearImCacheAdapter adapter = new ClearImCacheAdapter(activity, ClearImCacheFragment.CACHE_TYPE.BRUSH.ordinal());
        adapter.setItems(new ArrayList<>(Arrays.asList(new ClearImCacheModel(), new ClearImCacheModel())));
        // Starts false, so only a callback that reports empty can make the assertion pass.
        final boolean[] nothingTicked = {false};
        adapter.setSelectionListener(new ClearImCacheAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean isEmpty) {
                nothingTicked[0] = isEmpty;
            }
        });

        // Ticking and then unticking the same row leaves no row ticked, and the last callback must
        // say so.
        adapter.setItemChecked(0, true);
        adapter.setItemChecked(0, false);

        assertTrue(nothingTicked[0]);
    }

    /**
     * Writes three bytes so the file exists with content, and returns the same File for chaining.
     */
    private static File write(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return file;
    }
}
