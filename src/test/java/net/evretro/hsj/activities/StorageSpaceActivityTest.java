/*
 * Tests the storage screen's cache handling against a real file placed in Glide's photo cache
 * directory. The first test has the screen count the cache and compares the shown text with
 * FileUtils2.formatSize of the bytes written. The second taps clear and then confirm while
 * TaskExecutor's shared executor is swapped for a single thread that is held busy, showing that
 * the deletion waits for that worker. Both tests call create, catch the NotFoundException it
 * throws once the layout is set, and then call the view setup themselves.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.util3.TaskExecutor;
import file.FileUtils2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;

/** Settings' storage screen: the cache size it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class StorageSpaceActivityTest {

    @Test
    public void theCacheSizeCountsTheCachedImagesThatClearingDeletes() throws Exception {
        DrawApplication.getInstance().policyAccepted = true;
        // The file name is arbitrary; 2048 zero bytes give an exact size to check.
        File cachedImage = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "work.0");
        try (FileOutputStream out = new FileOutputStream(cachedImage)) {
            out.write(new byte[2048]); // a picture Glide has cached
        }

        ActivityController<StorageSpaceActivity> opened = Robolectric.buildActivity(StorageSpaceActivity.class);
        try {
            opened.create();
        } catch (Resources.NotFoundException stopsAtTheHiddenStatusBarHeight) {
            // BaseActivity's status bar place view looks its height up by a hidden name; the layout is set
        }
        StorageSpaceActivity screen = opened.get();
        screen.initView(); // what init() does next
        screen.refreshCacheSize();
        String shown = "";
        for (int i = 0; i < 50 && shown.isEmpty(); i++) { // the size is counted on a worker thread
            // Each round sleeps so the worker can finish, then idles the main looper so a posted
            // text update runs. Fifty rounds of 50 ms cap the wait near 2.5 s, after which the
            // empty text fails the assert.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = screen.cacheSizeText.getText().toString();
        }
        // Comparing with formatSize instead of a literal keeps the test independent of the unit
        // wording.
        assertEquals(FileUtils2.formatSize(2048), shown);
    }

    @Test
    public void confirmingTheClearDeletesTheCachesOffTheMainThread() throws Exception {
        DrawApplication.getInstance().policyAccepted = true;
        File cachedImage = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "work.1");
        try (FileOutputStream out = new FileOutputStream(cachedImage)) {
            out.write(new byte[2048]);
        }
        ActivityController<StorageSpaceActivity> opened = Robolectric.buildActivity(StorageSpaceActivity.class);
        try {
            opened.create();
        } catch (Resources.NotFoundException stopsAtTheHiddenStatusBarHeight) {
            // the layout is set
        }
        StorageSpaceActivity screen = opened.get();
        screen.initView();
        screen.bindListener();

        // The shared executor is saved so the finally block can put it back for later tests.
        ExecutorService before = TaskExecutor.instance.executor;
        ExecutorService worker = Executors.newSingleThreadExecutor();
        CountDownLatch busy = new CountDownLatch(1);
        // This first task blocks on the latch, so any task the clear submits queues behind it.
        worker.execute(() -> {
            try {
                busy.await(); // the app's worker is still on other work
            } catch (InterruptedException ignored) {
            }
        });
        TaskExecutor.instance.executor = worker;
        try {
            screen.clearCacheLayout.performClick();
            // Confirming in the latest dialog starts the clear. Had the deletion run on this
            // thread, the file would be gone at the next assert.
            ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
            assertTrue(cachedImage.exists()); // the tap has returned, nothing was deleted on the main thread

            // Releasing the latch lets the queued tasks run. shutdown with awaitTermination then
            // waits, up to 10 seconds, until every task submitted to this worker has finished.
            busy.countDown();
            worker.shutdown();
            assertTrue(worker.awaitTermination(10, TimeUnit.SECONDS));
            // Idling runs any work the clear posts back to the main thread before the file is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(cachedImage.exists());
        } finally {
            // Counting down again is harmless once the latch is at zero. It frees the worker if an
            // assertion failed before the release.
            busy.countDown();
            worker.shutdownNow();
            TaskExecutor.instance.executor = before;
        }
    }
}
