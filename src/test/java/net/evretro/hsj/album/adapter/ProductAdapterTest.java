/*
 * Binds a ProductAdapter holder to a product whose cover is a real PNG in a temp file and waits
 * until Glide shows it. It then rebinds the holder to a product whose cover file does not exist,
 * and checks that the image view is left empty rather than still holding the first cover.
 */
package net.evretro.hsj.album.adapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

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
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.net.bean.ProductBean;

/** A shop row scrolled on to another product does not keep the earlier product's cover. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ProductAdapterTest {

    /**
     * Clears the static current user that the test sets.
     */
    @After
    public void tearDown() {
        AppState2.currentUser = null;
    }

    /**
     * Covers are file URIs, so the loads read local files.
     */
    private static ProductBean product(File cover) {
        ProductBean bean = new ProductBean();
        bean.setCoverUrl(Uri.fromFile(cover).toString());
        return bean;
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, idling the main looper each round so the
     * load's callbacks run, and returns early once a drawable appears. It returns without failing
     * if none appears, leaving the caller's assert to report that.
     */
    private static void idleUntilShown(ProductAdapter.ProductViewHolder holder) throws Exception {
        for (int i = 0; i < 250 && holder.coverImage.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aReusedRowDropsTheEarlierProductsCoverWhileItsOwnIsNotThere() throws Exception {
        AppState2.currentUser = new LoginUser();
        AppState2.screenWidth = 720;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File file = File.createTempFile("cover", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        ArrayList<ProductBean> products = new ArrayList<>();
        products.add(product(file));
        // The second cover points at the temp path with ".gone" appended, a file that is never
        // created, so its load cannot supply a drawable.
        products.add(product(new File(file.getPath() + ".gone")));
        ProductAdapter adapter = new ProductAdapter(activity);
        adapter.setItems(products);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ProductAdapter.ProductViewHolder holder = adapter.onCreateViewHolder(list, 0);

        adapter.onBindViewHolder(holder, 0);
        idleUntilShown(holder);
        // The first cover must be showing before the rebind, or the final check would prove
        // nothing.
        assertNotNull(holder.coverImage.getDrawable());
        adapter.onBindViewHolder(holder, 1);
        // One idle pass runs the work the rebind posted before the check is made.
        shadowOf(Looper.getMainLooper()).idle();

        // With the second cover unavailable, the row must show nothing rather than the first
        // product's cover.
        assertNull(holder.coverImage.getDrawable());
    }
}
