/*
 * Exercises CloudItemAdapter, whose rows interleave folder rows with the files of each expanded
 * folder. The first test checks that moveItem maps row positions back to folder indexes, and it
 * inspects the folder list it passed in. The second renders a real RecyclerView and waits until
 * the first file's cover has loaded. It then rebinds that same holder to the second file, which
 * has no cover, and expects the shown image to change. folder and file build bare models with only
 * ids set.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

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
        // The assertion below compares this same folders list, so it relies on moveItem reordering
        // the passed list in place.
        CloudItemAdapter adapter = new CloudItemAdapter(activity, null, new RecyclerView(activity), 0, folders, null);

        // rows: open, its two files, moved (3), target (4), last (5)
        adapter.moveItem(3, 4);

        // Rows 3 and 4 hold moved and target; after the two file rows of the expanded folder are
        // taken away, they map to folder indexes 1 and 2. The swap therefore puts moved just after
        // target, and last stays at the end.
        assertEquals(Arrays.asList(open, target, moved, last), folders);
    }

    /** A row that showed a file's cover and is reused for a file without a cover no longer shows that cover. */
    @Test
    public void aReusedRowOfAFileWithoutACoverDropsTheEarlierCover() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A real 8x8 PNG on disk gives the cover a local file URI that can be decoded without any
        // network.
        File png = File.createTempFile("cover", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        CloudFolderModel open = folder(1);
        open.setExpand(true);
        open.setFiles(new ArrayList<>(Arrays.asList(file(11, 1), file(12, 1))));
        open.getFiles().get(0).setCoverUrl(Uri.fromFile(png).toString());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CloudItemAdapter adapter = new CloudItemAdapter(activity, null, list, 1, new ArrayList<>(Arrays.asList(open)), null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling the main looper lets the list lay out, so a holder exists for position 1, the
        // first file row under its folder row.
        shadowOf(Looper.getMainLooper()).idle();
        CloudItemAdapter.FileViewHolder row = (CloudItemAdapter.FileViewHolder) list.findViewHolderForAdapterPosition(1);
        // The drawable present right after binding counts as the placeholder, and the loop waits
        // for it to be replaced by the loaded cover.
        Drawable placeholder = row.coverImage.getDrawable();
        // The cover does not arrive within the bind, so the loop alternates a real 20 ms sleep
        // with advancing the main looper 20 ms. It gives up after 100 rounds, about two seconds of
        // waiting.
        for (int i = 0; i < 100 && row.coverImage.getDrawable() == placeholder; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        Drawable cover = row.coverImage.getDrawable();

        // Rebinding the same holder to position 2, the second file with no coverUrl, copies how
        // RecyclerView reuses a row.
        adapter.onBindViewHolder(row, 2);

        // assertNotSame only needs a different drawable object, so a placeholder or a cleared
        // image both pass, as long as the loaded cover is gone.
        assertNotSame(cover, row.coverImage.getDrawable());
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
