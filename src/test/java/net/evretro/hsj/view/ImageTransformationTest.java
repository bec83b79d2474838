/*
 * Runs the circle-crop and rounded-corner transformations on solid red bitmaps. Native graphics
 * mode draws real pixels, so the output can be read back. Each test checks the output size, sample
 * pixels that must stay red inside the shape, and corner pixels whose alpha must be zero. Two more
 * tests check that equality follows the radius, which is what keeps results for different radii
 * apart in Glide's cache.
 */
package net.evretro.hsj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.CropRoundedTransformation;
import app.RoundedCornersTransformation;

/** The avatar and cover transformations: what shape the loaded picture comes out in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTransformationTest {

    /**
     * With a solid red source, any red output pixel was kept from the source and any pixel with
     * zero alpha was cut away by the shape.
     */
    private static Bitmap solid(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    @Test
    public void circleCropCutsTheMiddleSquareIntoACircle() {
        // BitmapPoolAdapter keeps no bitmaps, so the transformation allocates its own output. The
        // 80 x 40 source must come out as the 40 x 40 target.
        Bitmap out = new CircleCropTransformation().transform(new BitmapPoolAdapter(), solid(80, 40), 40, 40);

        assertEquals(40, out.getWidth());
        assertEquals(40, out.getHeight());
        assertEquals(Color.RED, out.getPixel(20, 20));
        // The circle has its centre at (20,20) and a radius of 20. The point (2,20) lies 18 px
        // from the centre, so it is inside and stays red. The point (1,1) lies about 26.9 px away,
        // so it is outside and cleared.
        assertEquals(Color.RED, out.getPixel(2, 20));
        assertEquals(0, Color.alpha(out.getPixel(1, 1)));
    }

    @Test
    public void roundedCornersCropToTheTargetAndClearTheCorners() {
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(8);
        Bitmap out = transformation.transform(new BitmapPoolAdapter(), solid(100, 50), 40, 40);

        assertEquals(40, out.getWidth());
        assertEquals(40, out.getHeight());
        assertEquals(Color.RED, out.getPixel(20, 20));
        // With a radius of 8, the middle of the top edge at (20,0) lies outside both corner arcs
        // and stays red. The extreme corners (0,0) and (39,39) lie under the arcs and are cleared.
        assertEquals(Color.RED, out.getPixel(20, 0));
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(0, Color.alpha(out.getPixel(39, 39)));
    }

    @Test
    public void roundedCornersOfTwoRadiiAreKeptApartInTheCache() {
        // The cache keeps results apart only if transformations with different radii compare
        // unequal and those with the same radius compare equal.
        assertNotEquals(new RoundedCornersTransformation(4), new RoundedCornersTransformation(12));
        assertEquals(new RoundedCornersTransformation(4), new RoundedCornersTransformation(4));
    }

    @Test
    public void croppedRoundedCornersOfTwoRadiiAreKeptApartInTheCache() {
        assertNotEquals(new CropRoundedTransformation(4), new CropRoundedTransformation(12));
        assertEquals(new CropRoundedTransformation(4), new CropRoundedTransformation(4));
    }
}
