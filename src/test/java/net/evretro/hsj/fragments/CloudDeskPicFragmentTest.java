/*
 * Drives the cloud desk picture fragment by handing prepared folder and file results straight to
 * its onSuccess handler, each with the param that would have fetched it. Helpers build named files
 * and expanded folders whose file list is null when empty. One sequence runs: load two folders,
 * load a page of five files into the second, remove two of them, then rename a file and a folder.
 * After each step it checks item counts, padding to the grid's span and the selected file.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.cloud.CloudFolderModel;
import net.evretro.hsj.model.result.cloud.CloudGetFileListResult;
import net.evretro.hsj.model.result.cloud.CloudGetFolderListResult;
import net.evretro.hsj.net.param.cloud.GetFileListParam;
import net.evretro.hsj.net.param.cloud.GetFolderListParam;

/**
 * The cloud desk's picture page: the folder list arrives, a folder's files page fills it (padded to whole rows),
 * and deleting and renaming files keep the desk in step. (Requests themselves stop at the hidden charset of
 * ApiInterceptor, so the answers are handed to the page's own result handler.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CloudDeskPicFragmentTest {

    private static CloudFileModel file(int id) {
        CloudFileModel file = new CloudFileModel();
        file.setId(id);
        file.setFileName("pic " + id);
        return file;
    }

    private static CloudFolderModel folder(int id, CloudFileModel... files) {
        CloudFolderModel folder = new CloudFolderModel();
        folder.setId(id);
        folder.setExpand(true);
        folder.setFileCount(files.length);
        // An empty folder gets a null file list, not an empty one, as folder 7 has before its page
        // arrives.
        folder.setFiles(files.length == 0 ? null : new ArrayList<>(Arrays.asList(files)));
        return folder;
    }

    @Test
    public void aFolderPageFillsWholeRowsAndDeletesAndRenamesKeepTheDeskInStep() {
        AppState2.currentUser = new LoginUser();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudDeskPicFragment desk = CloudDeskPicFragment.newInstance();
        // Added by tag with no container, so the fragment is attached without a place in the view
        // tree; spanCount is read after the commit and used below to predict padded sizes.
        activity.getSupportFragmentManager().beginTransaction().add(desk, "desk").commitNow();
        int span = desk.spanCount;

        CloudGetFolderListResult list = new CloudGetFolderListResult();
        list.setData(new ArrayList<>(Arrays.asList(folder(0, file(1), file(2)), folder(7))));
        // Folder 7 claims five files while holding none, so its files must come from the later
        // page.
        list.getData().get(1).setFileCount(5);
        desk.onSuccess(new GetFolderListParam(2, 0, 1, 50, 50), list);
        // Two folder rows plus the two files of folder 0; folder 7 adds no rows yet. The first
        // file of the first folder becomes the selection.
        assertEquals(2 + 2, desk.adapter.getItemCount());
        assertEquals(1, desk.getSelectedFile().getId());

        CloudGetFileListResult page = new CloudGetFileListResult();
        page.setData(new ArrayList<>(Arrays.asList(file(10), file(11), file(12), file(13), file(14))));
        desk.onSuccess(new GetFileListParam(2, 7, 1, 50), page);
        CloudFolderModel sketches = desk.folders.get(1);
        // Whole rows needed for five files, by ceiling division: with a span of 4, (5 + 3) / 4 = 2
        // rows, or 8 slots.
        int rows = (5 + span - 1) / span;
        assertEquals(rows * span, sketches.getFiles().size());
        assertEquals(2 + 2 + rows * span, desk.adapter.getItemCount());

        // Removes files 10 and 11 from folder 7: the count drops from 5 to 3, the list is padded
        // again to a multiple of span, and the selection is expected on 12, the first file still
        // in folder 7.
        desk.removeFilesFromFolders(new ArrayList<>(Arrays.asList(7)), new ArrayList<>(Arrays.asList(10, 11)));
        assertEquals(3, sketches.getFileCount());
        assertEquals(Arrays.asList(12, 13, 14), realIds(sketches));
        assertEquals(0, sketches.getFiles().size() % span);
        assertEquals(12, desk.getSelectedFile().getId());

        // The first call renames file 13 of folder 7, which now sits at index 1 after 12; the
        // second renames folder 7 itself, as the assertions below show.
        desk.applyRename(2, 2, 13, "线稿", -1, 7);
        desk.applyRename(1, 2, 7, "速写", -1, 0);
        assertEquals("线稿", sketches.getFiles().get(1).getFileName());
        assertEquals("速写", sketches.getName());
    }

    /**
     * Padding entries are told apart by a non-positive id; only positive ids are collected, in
     * list order.
     */
    private static ArrayList<Integer> realIds(CloudFolderModel folder) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (CloudFileModel file : folder.getFiles()) {
            if (file.getId() > 0) {
                ids.add(file.getId());
            }
        }
        return ids;
    }
}
