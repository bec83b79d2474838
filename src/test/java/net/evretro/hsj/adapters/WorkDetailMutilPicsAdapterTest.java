/*
 * Checks how WorkDetailMutilPicsAdapter sizes picture rows and how it handles a recycled row. The
 * first test binds three pictures against a screen width of 720. Each card and photo must be 720
 * wide, with a height taken from the cover size when one is given, else from the image size, else
 * square. The second test writes a real PNG to a temp file, binds a holder to it and at once to a
 * second picture, pumps the main looper, and checks that the holder never records the first
 * picture's path.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.work.Picture;

/** Opening a work of several pictures shows each one across the screen at its own proportions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class WorkDetailMutilPicsAdapterTest {

    /**
     * Each test sets the static current user, so clearing it stops the next test from inheriting a
     * logged-in user.
     */
    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    /**
     * The width is put into the image path only so that paths differ; a cover size of 0 makes the
     * row fall back to the image size.
     */
    private static Picture picture(int width, int height, int coverWidth, int coverHeight) {
        Picture picture = new Picture();
        picture.setImgPath("http://localhost/work/" + width + ".png");
        picture.setWidth(width);
        picture.setHeight(height);
        picture.setCoverWidth(coverWidth);
        picture.setCoverHeight(coverHeight);
        return picture;
    }

    @Test
    public void eachPictureFillsTheScreenWidthAtItsCoverOrImageProportions() {
        LoginUser user = new LoginUser();
        user.setId(7);
        AppState2.currentUser = user;
        AppState2.screenWidth = 720;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<Picture> pictures = new ArrayList<>();
        pictures.add(picture(1000, 500, 0, 0));
        pictures.add(picture(1000, 100, 300, 600));
        pictures.add(picture(0, 0, 0, 0));
        WorkDetailMutilPicsAdapter adapter = new WorkDetailMutilPicsAdapter(activity, new ArrayList<>());
        adapter.setWorkInfo(8, 15, null);
        adapter.setPictures(pictures);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));

        // Expected heights at width 720: the 1000x500 image gives 720*500/1000 = 360; the 300x600
        // cover wins over the 1000x100 image, giving 720*600/300 = 1440; with every size at 0 the
        // row is square at 720.
        int[] heights = {360, 1440, 720};
        assertEquals(3, adapter.getItemCount());
        for (int i = 0; i < heights.length; i++) {
            // A fresh holder is used for each picture, so no row state carries over between
            // checks.
            WorkDetailMutilPicsAdapter.PicViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            ViewGroup.LayoutParams card = holder.itemView.getLayoutParams();
            assertEquals(720, card.width);
            assertEquals(heights[i], card.height);
            assertEquals(heights[i], holder.photo.getLayoutParams().height);
            // The photo view's plain tag holds the adapter position it was bound to.
            assertEquals(i, holder.photo.getTag());
        }
    }

    /** A row scrolled on to the next picture before its first picture came does not take that picture later. */
    @Test
    public void aReusedRowDropsTheLoadOfItsEarlierPicture() throws Exception {
        AppState2.currentUser = new LoginUser();
        AppState2.screenWidth = 720;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A real 8x8 PNG on disk lets the first load actually finish and be delivered.
        File file = File.createTempFile("first", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        ArrayList<Picture> pictures = new ArrayList<>();
        pictures.add(picture(8, 8, 0, 0));
        pictures.get(0).setImgPath(Uri.fromFile(file).toString());
        // The second picture keeps its http path on localhost, not the temp file.
        pictures.add(picture(10, 10, 0, 0));
        WorkDetailMutilPicsAdapter adapter = new WorkDetailMutilPicsAdapter(activity, new ArrayList<>());
        adapter.setReadOnly(true);
        adapter.setPictures(pictures);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        WorkDetailMutilPicsAdapter.PicViewHolder holder = adapter.onCreateViewHolder(list, 0);

        adapter.onBindViewHolder(holder, 0);
        // Rebinding before the first load has finished is the recycling case under test.
        adapter.onBindViewHolder(holder, 1);
        // Waits up to 100 rounds of 20 ms, about two seconds, and idles the main looper each round
        // so Glide's callbacks run; the loop stops early once the show_pics tag is set.
        for (int i = 0; i < 100 && holder.photo.getTag(R.id.show_pics) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Once the row belongs to the second picture, its show_pics tag must not hold the first
        // picture's path.
        assertNotEquals(pictures.get(0).getImgPath(), holder.photo.getTag(R.id.show_pics));
    }
}
