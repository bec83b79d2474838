/*
 * Shows the palette dialog in a fresh activity with a given starting colour and two recent
 * colours. Each colour the listener is told was applied is recorded as hex, tagged "recent" when
 * the manual flag is set and "palette" otherwise. Swatches are reached by index through cell,
 * which maps an index onto rows of five. One test checks the row and cell counts, that tapping the
 * current colour or an empty slot applies nothing, and the recorded results. The other checks that
 * the page stored in ColorSettings decides the tab the dialog opens on and the order of its pages.
 */
package net.evretro.hsj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import app.ColorSettings;
import net.evretro.hsj.DrawApplication;

/** Picking a colour on the canvas: the palette dialog shows the current palette and the recent colours. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class PaletteViewTest {

    /**
     * Shared by every dialog shown within one test, so the entries follow the order of the taps.
     */
    private final List<String> applied = new ArrayList<>();

    private PaletteView show(int initialColor) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaletteView palette = new PaletteView();
        palette.setInitialColor(initialColor);
        // A LinkedHashMap keeps insertion order, "older" then "newer". The test expects the newer
        // colour in the first recent cell.
        LinkedHashMap<String, Integer> recent = new LinkedHashMap<>();
        recent.put("older", 0xff112233);
        recent.put("newer", 0xff445566);
        palette.setRecentColors(recent);
        palette.setListener(new PaletteView.PaletteListener() {
            public void onColorApplied(int color, boolean manual, int pickType) {
                applied.add(Integer.toHexString(color) + (manual ? " recent" : " palette"));
            }
            public void onColorSelected(int color) { }
            public void onFlagChanged(boolean on) { }
            public void onEditRequested() { }
        });
        palette.show(activity.getSupportFragmentManager(), "palette");
        // Runs the fragment transaction so that the rows and pages exist before the caller reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return palette;
    }

    /**
     * Each row holds five cells. For example, index 7 gives row 7 / 5 = 1 and column 7 % 5 = 2.
     */
    private static View cell(LinearLayout rows, int index) {
        return ((ViewGroup) rows.getChildAt(index / 5)).getChildAt(index % 5);
    }

    @Test
    public void aTappedSwatchGoesToTheCanvasAndRecentColoursComeNewestFirst() {
        int[] colors = ColorSettings.getInstance().getCurrentModel().getColors();
        PaletteView palette = show(colors[0]);
        // Rounds the division up: for example, 12 colours give (12 + 4) / 5 = 3 rows, the last one
        // partly filled.
        assertEquals((colors.length + 4) / 5, palette.presetColorRow.getChildCount());
        // Two recent colours plus one cell that holds no colour, the one tapped below at index 2.
        assertEquals(3, palette.customColorRow.getChildCount());

        cell(palette.presetColorRow, 0).performClick(); // the colour the brush already has: nothing to apply
        cell(palette.customColorRow, 2).performClick(); // an empty recent slot
        assertTrue(applied.isEmpty());

        cell(palette.presetColorRow, 3).performClick();
        // A second dialog opens from the same starting colour. Its recent cell 0 is the newer
        // colour, ff445566.
        cell(show(colors[0]).customColorRow, 0).performClick();
        assertEquals(Arrays.asList(Integer.toHexString(colors[3]) + " palette", "ff445566 recent"), applied);
    }

    @Test
    public void thePageChosenInTheColourPickingSettingsIsThePageThePaletteOpensOn() {
        // Set before the dialog is shown, because the test expects the page to be chosen when the
        // dialog builds its pages.
        ColorSettings.getInstance().setColorPage(1); // PickColorSettingActivity: the colour wheel first

        PaletteView palette = show(0xff000000);

        assertEquals(1, palette.selectedTab);
        // Compares view objects: with page 1 chosen, the colour-setting view occupies slot 0 of
        // pageViews.
        assertEquals(palette.colorSettingView, palette.pageViews[0]); // the colour wheel first, the swatches second
    }
}
