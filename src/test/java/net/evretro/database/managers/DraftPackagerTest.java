/*
 * Covers two DraftPackager guards. An export whose name climbs out of the export folder must be
 * reported to the callback before the call returns, with null drafts and a count of -1, and must
 * write nothing outside. Importing a draft file into the draft folder must leave an existing
 * stored draft and the folder list file in place.
 */
package net.evretro.database.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.paint.model.DrawInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class DraftPackagerTest {

    @Test
    public void anExportNameThatLeavesTheExportFolderIsRefusedAtOnce() {
        final List<String> calls = new ArrayList<>();
        // A one-element array lets the anonymous callback write the count back.
        final int[] code = new int[1];
        String exportDir = FileHelper.getTempDir() + File.separator + "export";
        DraftPackager.exportDrafts(exportDir, FileHelper.getTempDir() + File.separator + "pack",
                "../outside.zip", new ArrayList<DrawInfo>(), new DraftPackager.DraftCallback() {
                    @Override
                    public void onResult(List<DrawInfo> drafts, List<String> ids, int count, String message) {
                        calls.add("result");
                        code[0] = count;
                        assertNull(drafts);
                    }

                    @Override
                    public void onComplete() {
                        calls.add("complete");
                    }
                });

        // reported before the method returns: no packing thread was started
        assertEquals(2, calls.size());
        assertEquals("result", calls.get(0));
        assertEquals("complete", calls.get(1));
        assertEquals(-1, code[0]);
        // This path resolves beside exportDir, inside the temp dir, and must not exist after the
        // refusal.
        assertFalse(new File(exportDir, "../outside.zip").exists());
    }

    @Test
    public void importingADraftFileKeepsTheStoredDraftsAndTheFolderList() throws Exception {
        // An existing draft's info.bin and the folder list file are created first, so the import
        // has something it could remove.
        File stored = new File(FileHelper.getDraftFolderPath("cat-sketch", false, false, "", 7), "info.bin");
        File folders = new File(FileHelper.getFolderListPath());
        // createNewFile returns false for a file that is already there, so both files must be new.
        assertTrue(stored.createNewFile() && folders.createNewFile());
        File imported = new File(FileHelper.getDownloadDir(), "shared.draft");
        assertTrue(imported.createNewFile());

        try {
            // what DraftImportActivity's importDraftAsync runs on its thread, with the folder it hands
            DraftPackager.importDraftFiles(true, null, imported.getPath(), FileHelper.getDraftDir(), null, "", true);
        } catch (IllegalArgumentException stopsAtTheHiddenFileMode) {
            // the RandomAccessFile mode is hidden
        }
        // Whether the import returns or throws, both files must still be there.
        assertTrue(stored.exists());
        assertTrue(folders.exists());
    }
}
