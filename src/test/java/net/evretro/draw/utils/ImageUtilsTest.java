package net.evretro.draw.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aSideThreeTimesTheOtherMakesALongImage() {
        assertEquals(ImageUtils.LongImgType.VERTICAL_LONG, ImageUtils.getLongImgType(100, 300));
        assertEquals(ImageUtils.LongImgType.HORIZONTAL_LONG, ImageUtils.getLongImgType(300, 100));
        assertEquals(ImageUtils.LongImgType.NORMAL, ImageUtils.getLongImgType(100, 299));
        assertEquals(ImageUtils.LongImgType.NORMAL, ImageUtils.getLongImgType(0, 300));
    }

    @Test
    public void aCompressedCopyFitsTheBoxAndKeepsItsShape() {
        String src = new File(tmp.getRoot(), "src.png").getPath();
        String dst = new File(tmp.getRoot(), "out/dst.jpg").getPath();
        assertTrue(ImageUtils.saveToFile(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), src, -1));
        assertArrayEquals(new int[]{400, 200}, ImageUtils.getImageSize(src));

        assertTrue(ImageUtils.saveCompressedImage(src, dst, 100, 100));
        assertArrayEquals(new int[]{100, 50}, ImageUtils.getImageSize(dst));
        assertEquals("image/jpeg", ImageUtils.getImageInfo(dst).mimeType);

        assertTrue(ImageUtils.saveCompressedImage(src, dst, -1, -1));
        assertArrayEquals(new int[]{400, 200}, ImageUtils.getImageSize(dst));
    }

    @Test
    public void aFileThatIsNoPictureHasNoSize() throws Exception {
        File notImage = tmp.newFile("notes.txt");
        assertArrayEquals(new int[]{0, 0}, ImageUtils.getImageSize(notImage.getPath()));
        assertFalse(ImageUtils.isValidImage(notImage.getPath()));
        assertFalse(ImageUtils.saveCompressedImage(notImage.getPath(), notImage.getPath() + ".jpg", 10, 10));
    }
}
