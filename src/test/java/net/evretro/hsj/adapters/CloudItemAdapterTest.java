package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.cloud.CloudFileModel;
import net.evretro.hsj.model.cloud.CloudFolderModel;

/**
 * Dragging a folder in the cloud list reorders the folders only; the files of an expanded folder sit between the
 * folder rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CloudItemAdapterTest {

    @Test
    public void draggingAFolderDownPastAnExpandedOneDropsItRightAfterTheTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudFolderModel open = folder(1);
        open.setExpand(true);
        open.setFiles(new ArrayList<>(Arrays.asList(file(11, 1), file(12, 1))));
        CloudFolderModel moved = folder(2);
        CloudFolderModel target = folder(3);
        CloudFolderModel last = folder(4);
        ArrayList<CloudFolderModel> folders = new ArrayList<>(Arrays.asList(open, moved, target, last));
        CloudItemAdapter adapter = new CloudItemAdapter(activity, null, new RecyclerView(activity), 0, folders, null);

        // rows: open, its two files, moved (3), target (4), last (5)
        adapter.moveItem(3, 4);

        assertEquals(Arrays.asList(open, target, moved, last), folders);
    }

    private static CloudFolderModel folder(int id) {
        CloudFolderModel folder = new CloudFolderModel();
        folder.setId(id);
        return folder;
    }

    private static CloudFileModel file(int id, int folderId) {
        CloudFileModel file = new CloudFileModel();
        file.setId(id);
        file.setFolderId(folderId);
        return file;
    }
}
