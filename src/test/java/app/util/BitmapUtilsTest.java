/*
 * Checks that compressFileToMaxBytes returns null when a 40×40 bitmap cannot get under a limit of
 * 1 byte. The output file sits in a temporary folder that JUnit removes after the test.
 */
package app.util;

import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFileThatStaysTooLargeGivesNull() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        File out = new File(folder.getRoot(), "out.jpg");
        assertNull(BitmapUtils.compressFileToMaxBytes(bitmap, 1, out));
    }
}
