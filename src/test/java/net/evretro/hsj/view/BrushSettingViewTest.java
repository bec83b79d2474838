/*
 * Builds a BrushSettingView with setupInfo and drives it through its own SeekBar callbacks, its
 * value setter and its row switch. A Recorder logs each listener call as a short string, so the
 * order of events can be compared as one list.
 */
package net.evretro.hsj.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // DrawApplication is not in the build yet
public class BrushSettingViewTest {

    /**
     * Each callback appends one entry to events, so a test can assert the exact sequence and see
     * that no extra call was made.
     */
    private static class Recorder implements BrushSettingView.BrushSettingListener {
        final ArrayList<String> events = new ArrayList<>();

        @Override
        public void onValueChangeListener(BrushSettingView view, float value) {
            events.add("value " + value);
        }

        @Override
        public void onSwitchCheckListener(BrushSettingView view, boolean checked) {
            events.add("switch " + checked);
        }

        @Override
        public void onStartTrackListener(BrushSettingView view) {
            events.add("start");
        }

        @Override
        public void onStopTrackListener(BrushSettingView view, float value) {
            events.add("stop " + value);
        }

        @Override
        public void onClickEditValueView(BrushSettingView view) {
            events.add("edit");
        }

        @Override
        public void onRequestGetPreview() {
            events.add("preview");
        }
    }

    private static SeekBar seekBarOf(BrushSettingView view) {
        // Finds the slider by its child position, so the lookup depends on the view's child order.
        return (SeekBar) view.getChildAt(2);
    }

    @Test
    public void draggingTheSliderWritesTheSteppedValueBackToTheListener() {
        BrushSettingView view = new BrushSettingView(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        // Range 1 to 24 with step 1: progress 9 gives 10, matching min + progress * step = 1 + 9 *
        // 1, the value reported on change and on stop.
        view.setupInfo(null, "size", 1f, 24f, 0, BrushSettingView.SettingType.INTEGER, 1f, recorder);
        SeekBar bar = seekBarOf(view);

        // The callbacks are called directly in the order a real drag makes them, with setProgress
        // first so the stop callback reads progress 9; the preview request follows the value
        // change and comes before stop.
        view.onStartTrackingTouch(bar);
        bar.setProgress(9);
        view.onProgressChanged(bar, 9, true);
        view.onStopTrackingTouch(bar);

        assertEquals(10f, view.getValue(), 0f);
        assertEquals("[start, value 10.0, preview, stop 10.0]", recorder.events.toString());
    }

    @Test
    public void valuesSetByTheAppAreClampedShownAndNotEchoedToTheListener() {
        BrushSettingView view = new BrushSettingView(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        view.setupInfo(null, "opacity", 0f, 1f, 0, BrushSettingView.SettingType.SettingType_Persent, 0.01f, recorder);

        // The value is clamped to the 0..1 range, so 4 reads back as 1, and neither call reaches
        // the listener.
        view.setProgressFromBrushValue(0.37f);
        assertEquals(0.37f, view.getValue(), 1e-4f);
        view.setProgressFromBrushValue(4f);
        assertEquals(1f, view.getValue(), 1e-4f);
        assertTrue(recorder.events.isEmpty());

        // formatValue follows the current SettingType: the percent type shows 0.37 as 37%, and
        // after setupInfo switches to ANGLE, 90 gets a degree sign.
        assertEquals("37%", view.formatValue(0.37f));
        view.setupInfo(null, "angle", 0f, 360f, 0, BrushSettingView.SettingType.ANGLE, 1f, recorder);
        assertEquals("90\u00B0", view.formatValue(90f));
    }

    @Test
    public void theRowSwitchTurnsTheSettingOnAndOff() {
        BrushSettingView view = new BrushSettingView(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        // This longer setupInfo form also takes a group title, which appears in child 0, and two
        // extra flags.
        view.setupInfo("pressure", "min width", 1f, 50f, 0, BrushSettingView.SettingType.INTEGER, 1f, recorder, false, true);

        // Each setChecked change is reported in order, and once the switch ends unchecked the
        // slider is disabled.
        view.getGroup_switch().setChecked(true);
        view.getGroup_switch().setChecked(false);

        assertEquals("[switch true, switch false]", recorder.events.toString());
        assertFalse(seekBarOf(view).isEnabled());
        assertEquals("pressure", ((TextView) view.getChildAt(0)).getText().toString());
    }
}
