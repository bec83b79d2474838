package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The blur behind blurred covers: a pixel spreads over its neighbours, and a flat picture stays flat. */
@RunWith(RobolectricTestRunner.class)
public class BitmapBlurTest {

    @Test
    public void aBrightPixelSpreadsAndAFlatPictureStaysTheSame() {
        Bitmap spot = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        spot.eraseColor(Color.BLACK);
        spot.setPixel(4, 4, Color.WHITE);

        Bitmap blurred = BitmapBlur.fastBlur(spot, 1, true);

        assertSame(spot, blurred);
        int centre = Color.red(blurred.getPixel(4, 4));
        int neighbour = Color.red(blurred.getPixel(5, 4));
        assertTrue(centre > 0 && centre < 255);
        assertEquals(centre, neighbour);
        assertEquals(0, Color.red(blurred.getPixel(7, 4)));

        Bitmap flat = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.rgb(10, 200, 30));
        Bitmap copy = BitmapBlur.fastBlur(flat.copy(Bitmap.Config.ARGB_8888, false), 2, true);
        assertEquals(flat.getPixel(0, 0), copy.getPixel(0, 0));
        assertEquals(flat.getPixel(2, 2), copy.getPixel(4, 4));
    }
}
