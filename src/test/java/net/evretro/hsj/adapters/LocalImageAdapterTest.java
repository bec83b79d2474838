/*
 * Tests LocalImageAdapter's pick rules through the tick view of each tile. grid builds a fresh
 * activity and adapter over an ImageFolder of the given paths, passing the maxCount limit and the
 * checkFiles field through. tick creates a holder, binds it to a position and clicks its
 * image_check view, the way a tap on a tile does. Position 0 is the camera entry, so the photo at
 * list index i sits at position i + 1. Results are read back through getSelectedPositions and
 * getSelectedImages.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.ImageFolder;
import net.evretro.hsj.model.ImageInfo;

/**
 * Picking photos to import into the canvas (LocalImageActivity, whose layout id is hidden): the grid's ticks, the most
 * photos that may be picked, the swap when only one may be, and the file size limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class LocalImageAdapterTest {

    private Activity activity;
    private LocalImageAdapter adapter;
    /**
     * Read by grid when it builds the adapter, so a test must set it before calling grid, as the
     * last test does.
     */
    private boolean checkFiles;

    private void tick(int position) {
        // Each tick makes a new holder of view type 0 and binds it to the asked position before
        // clicking.
        LocalImageAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.findViewById(net.evretro.hsj.R.id.image_check).performClick();
    }

    private LocalImageAdapter grid(int maxCount, String... paths) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ImageInfo> images = new ArrayList<>();
        for (String path : paths) {
            ImageInfo image = new ImageInfo();
            image.path = path;
            images.add(image);
        }
        ImageFolder folder = new ImageFolder();
        folder.setDatas(images);
        adapter = new LocalImageAdapter(activity, 0, maxCount, checkFiles);
        adapter.setFolder(folder);
        return adapter;
    }

    @Test
    public void ticksStopAtTheLimitAndASingleChoiceIsSwapped() {
        grid(2, "/a.png", "/b.png", "/c.png");
        assertEquals(4, adapter.getItemCount()); // the camera entry comes first
        // Ticking positions 1 and 3 fills the limit of 2. The tick at 2 is then refused, leaving
        // [1, 3] and a toast that mentions 2.
        tick(1);
        tick(3);
        tick(2);
        assertEquals(Arrays.asList(1, 3), adapter.getSelectedPositions());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2"));
        // Unticking position 1 leaves only position 3, which is /c.png, as the first selected
        // image.
        tick(1);
        assertEquals("/c.png", adapter.getSelectedImages().get(0).path);

        // With a limit of 1, ticking position 2 after 1 replaces the choice instead of being
        // refused, leaving [2].
        grid(1, "/a.png", "/b.png");
        tick(1);
        tick(2);
        assertEquals(Arrays.asList(2), adapter.getSelectedPositions());
    }

    @Test
    public void aPhotoOverTheSizeLimitIsNotPicked() throws Exception {
        File big = File.createTempFile("big", ".png");
        FileOutputStream out = new FileOutputStream(big);
        // The file holds 2048 bytes, twice the 1024-byte limit set below.
        out.write(new byte[2048]);
        out.close();
        grid(3, big.getPath());
        // The limit is set after grid, because grid makes a new adapter.
        adapter.setMaxFileSize(1024);
        tick(1);
        // Idling the main looper runs anything the click posted to the main thread before the
        // selection is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.getSelectedPositions().isEmpty());
    }

    @Test
    public void aPhotoWhoseFileIsGoneIsNotPickedWhenFilesAreChecked() throws Exception {
        File gone = File.createTempFile("gone", ".png");
        // Deleting the temp file leaves a path that surely does not exist.
        gone.delete();
        checkFiles = true;
        grid(3, gone.getPath());
        tick(1);
        // The check accepts both a null list and an empty one for the nothing-picked state.
        assertTrue(adapter.getSelectedPositions() == null || adapter.getSelectedPositions().isEmpty());
    }
}
