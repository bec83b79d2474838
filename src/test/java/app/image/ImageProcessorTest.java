/*
 * Generates a QR bitmap for a URL, then runs ImageProcessor.process on it and on a plain white 200
 * by 200 bitmap; the listener must report a code for the first and none for the second. Results
 * arrive asynchronously, so the helper pumps the main looper until the listener has run.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessorTest {

    @Test
    public void aPosterCodeIsReadBackAndAPlainPictureHasNone() throws Exception {
        Bitmap code = ImageProcessor.from("http://localhost/work/5").toBitmap(null);
        assertNotNull(code);
        assertEquals(ImageProcessor.QR_SIZE, code.getWidth());
        assertTrue(result(12, code));

        Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.WHITE);
        assertFalse(result(13, plain));
    }

    /**
     * Returns the listener's found flag after asserting that the listener ran and echoed the given
     * work id; one-element arrays let the anonymous listener hand its results back.
     */
    private static boolean result(int workId, Bitmap bitmap) throws Exception {
        final boolean[] found = {false};
        final int[] id = {0};
        final CountDownLatch done = new CountDownLatch(1);
        ImageProcessor.process(workId, bitmap, new ImageProcessor.ImageLoadListener() {
            @Override
            public void onProcessResult(int workId, boolean hasQrCode) {
                id[0] = workId;
                found[0] = hasQrCode;
                done.countDown();
            }
        });
        // Allows up to 100 rounds, each advancing the looper clock by 50 ms and sleeping 20 ms of
        // real time so background work can post its result. That gives at most about 2 s of real
        // time and 5 s of looper time before the count check fails.
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(0, done.getCount());
        assertEquals(workId, id[0]);
        return found[0];
    }
}
