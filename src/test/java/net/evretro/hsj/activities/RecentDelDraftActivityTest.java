/*
 * Checks that RecentDelDraftActivity.sortByRecycleTime reorders a draft list and a folder list in
 * place, each by recycle time from largest to smallest, so the most recently deleted entry comes
 * first. Two small builders make drafts and folders that carry only a name or id and a recycle
 * time.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.DraftFolderModel;
import net.evretro.hsj.paint.model.DrawInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class RecentDelDraftActivityTest {

    /**
     * Only the export info's folder name and recycle time are set; the folder name is what the
     * assertions read back to identify each draft.
     */
    private static DrawInfo draft(String name, long recycleTime) {
        DrawInfo info = new DrawInfo();
        info.getExportDraftInfo().setFolderName(name).setRecycleTime(recycleTime);
        return info;
    }

    private static DraftFolderModel folder(String id, long recycleTime) {
        DraftFolderModel folder = new DraftFolderModel();
        folder.setId(id);
        folder.setRecycleTime(recycleTime);
        return folder;
    }

    @Test
    public void theRecycleBinListsTheLatestDeletedFirst() {
        // Given out of order on purpose: times 100, 300, 200 must come back as b (300), c (200), a
        // (100), and folders at 5 and 50 as y then x.
        List<DrawInfo> drafts = new ArrayList<>(Arrays.asList(draft("a", 100L), draft("b", 300L), draft("c", 200L)));
        List<DraftFolderModel> folders = new ArrayList<>(Arrays.asList(folder("x", 5L), folder("y", 50L)));

        new RecentDelDraftActivity().sortByRecycleTime(drafts, folders);

        assertEquals("b", drafts.get(0).getExportDraftInfo().getFolderName());
        assertEquals("c", drafts.get(1).getExportDraftInfo().getFolderName());
        assertEquals("a", drafts.get(2).getExportDraftInfo().getFolderName());
        assertEquals("y", folders.get(0).getId());
        assertEquals("x", folders.get(1).getId());
    }
}
