/*
 * Checks that a layer's visible width subtracts only the horizontal offset and its visible height
 * only the vertical one: 100 minus 10 gives 90, and 50 minus 5 gives 45.
 */
package app.layer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayerTest {

    @Test
    public void theVisibleSizeLeavesOutTheOffsetOfItsOwnDirection() {
        Layer layer = new Layer();
        layer.setWidth(100);
        layer.setHeight(50);
        layer.offsetX = 10;
        layer.offsetY = 5;

        assertEquals(45, layer.getVisibleHeight());
        assertEquals(90, layer.getVisibleWidth());
    }
}
