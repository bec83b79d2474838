/*
 * Puts a white ColorDrawable in a MaskRImageView with the mask switched on. The view is measured
 * and laid out at 10 x 10 px, then drawn into a bitmap. The test then reads the
 * ColorMatrixColorFilter left on the drawable and requires its red scale to lie strictly between 0
 * and 1: the picture is dimmed, neither left unchanged nor turned black.
 */
package net.evretro.hsj.view;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;

/** A feed picture under the night mask (what PicWorkItemView sets in the night theme). */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class MaskRImageViewTest {

    @Test
    public void nightMaskDimsThePictureInsteadOfBlackingItOut() {
        MaskRImageView view = new MaskRImageView(RuntimeEnvironment.getApplication());
        ColorDrawable picture = new ColorDrawable(Color.WHITE);
        view.setImageDrawable(picture);
        view.setIsShowMask(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 10, 10);
        // The filter is read only after a full measure, layout and draw pass, so the test does not
        // depend on which of those steps applies the mask.
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));

        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) picture.getColorFilter()).getColorMatrix(matrix);
        // Entry 0 of the row-major 4 x 5 colour matrix is the factor by which input red
        // contributes to output red. A value of 0 would black the picture out and 1 would leave it
        // unchanged.
        float kept = matrix.getArray()[0];
        assertTrue("share of each colour kept under the mask: " + kept, kept > 0f && kept < 1f);
    }
}
