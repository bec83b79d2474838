/*
 * Writes a 2 by 1 ARGB bitmap as a BitmapFrame into a temporary file, rewinds, and reads it back
 * into a frame built from a FileHeader of the same size. It checks that both pixels keep their
 * exact ARGB values.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class BitmapFrameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aTranslucentPixelKeepsItsColourThroughWriteAndRead() throws Exception {
        // One pixel has alpha 0x80 and the other is opaque, so both a translucent and an opaque
        // colour are checked.
        Bitmap bitmap = Bitmap.createBitmap(new int[] {0x80FF8000, 0xFF0000FF}, 2, 1, Bitmap.Config.ARGB_8888);

        try (RandomAccessFile file = new RandomAccessFile(folder.newFile(), "rw")) {
            new BitmapFrame(bitmap).write(file);
            // Rewinds the same handle so read starts where write began.
            file.seek(0);
            BitmapFrame frame = new BitmapFrame(new FileHeader(2, 1));
            assertTrue(frame.read(file));
            assertEquals(0x80FF8000, frame.getBitmap().getPixel(0, 0));
            assertEquals(0xFF0000FF, frame.getBitmap().getPixel(1, 0));
        }
    }
}
