/*
 * Exercises the canvas-size dialog under Robolectric. The show helper builds the dialog with fixed
 * default sizes, the normal canvas limits and a divisor of four, then shows it and runs the main
 * looper so its views exist. Each confirmation the listener receives becomes one string in a list
 * shared by every dialog shown in the test. The test checks the per-painter layer count in the
 * result text, that a width below the limit is refused and recoloured, and the exact strings a
 * pixel-mode and a millimetre-mode dialog report.
 */
package net.evretro.hsj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.paint.model.PaintVariables;

/**
 * Choosing the canvas of a new painting room (MPCreateRoomActivity.showCanvasRateDialog): the layers each of the
 * painters gets, sizes outside the limits refused, and the chosen size in pixels or millimetres handed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class CreateRoomCanvasRateViewTest {

    /**
     * Both dialogs in the test append here, so the entries follow the order of confirmation.
     */
    private final List<String> confirmed = new ArrayList<>();

    private CreateRoomCanvasRateView show(FragmentActivity activity, boolean pixels) {
        CreateRoomCanvasRateView dialog = new CreateRoomCanvasRateView();
        // The string has the form "width x height widthMm x heightMm mm dpi layers". The pixelMode
        // flag is not recorded, so the two modes differ only in the numbers they report.
        dialog.setListener((w, h, wMm, hMm, dpi, pixelMode, layers) ->
                confirmed.add(w + "x" + h + " " + wMm + "x" + hMm + "mm " + dpi + " " + layers));
        dialog.setDefaultWidth(2000);
        dialog.setDefaultHeight(1500);
        dialog.setDefaultWidthInches(100f);
        dialog.setDefaultHeightInches(50f);
        dialog.setMaxPixels(PaintVariables.NormalCanvasMaxSize);
        dialog.setMinPixels(PaintVariables.NormalCanvasMinSize);
        dialog.setPixelMode(pixels);
        dialog.setScaleDivisor(4); // four painters
        dialog.show(activity.getSupportFragmentManager(), "rate");
        // Runs the pending fragment transaction so that resultText, widthInput and confirmButton
        // are created before the caller touches them.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void aSizeInsideTheLimitsIsHandedBackWithTheRoomsLayers() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreateRoomCanvasRateView dialog = show(activity, true);
        assertTrue(dialog.resultText.getText().toString().startsWith("6")); // 24 layers for the room, 6 a painter

        // The test expects 150 to fall below PaintVariables.NormalCanvasMinSize, so the next click
        // must not reach the listener.
        dialog.widthInput.setText("150");
        dialog.confirmButton.performClick();
        assertTrue(confirmed.isEmpty());
        assertEquals(dialog.errorTextColor, dialog.widthInput.getCurrentTextColor());

        // 1200 lies inside the limits and is confirmed together with the default height of 1500.
        dialog.widthInput.setText("1200");
        dialog.confirmButton.performClick();
        show(activity, false).confirmButton.performClick(); // 100 x 50 mm at 300 dpi
        // The pixel dialog reports 0.0x0.0 mm and 40 layers. The millimetre dialog turns 100 x 50
        // mm at 300 dpi into pixels: 100 / 25.4 × 300 = 1181.1, giving 1181, and 50 / 25.4 × 300 =
        // 590.55, giving 591, so the value is rounded, not truncated. That smaller canvas gets 80
        // layers.
        assertEquals(Arrays.asList("1200x1500 0.0x0.0mm 300 40", "1181x591 100.0x50.0mm 300 80"), confirmed);
    }
}
