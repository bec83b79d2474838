/*
 * Drives WordsFontAdapter with three fonts, one of them partway through a download, and an
 * EventBus subscriber that plays the canvas. It binds the same row first to the downloading font
 * and then to the chosen one, clicks each time, and checks which FontResult events the subscriber
 * received. It then removes fonts to check which font becomes chosen and how many rows remain.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.event.EventDispatcher;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.result.FontsResult;

/**
 * The text tool's font list (PaintActivity.showFontMenu): a tapped font goes to the canvas, which downloads or applies
 * it; a font being downloaded shows its progress; deleting the chosen font chooses the one before it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class WordsFontAdapterTest {

    /**
     * Registered with EventDispatcher; each FontResult posted to it adds that font's id, in
     * arrival order.
     */
    public static class Canvas {
        final List<String> picked = new ArrayList<>();

        @Subscribe
        public void onFontSelect(FontsResult.FontResult font) {
            picked.add(font.getId());
        }
    }

    /**
     * Builds a font whose display name is "font " followed by its id, with the given download
     * state and progress.
     */
    private static FontsResult.FontResult font(String id, int state, float progress) {
        FontsResult.FontResult font = new FontsResult.FontResult();
        font.setId(id);
        font.setName("font " + id);
        font.setDownloadState(state);
        font.setDownloadProgress(progress);
        return font;
    }

    @Test
    public void aTappedFontGoesToTheCanvasAndDeletingTheChosenOneChoosesTheOneBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // kai and hei have state 2 and full progress, song has state 1 at a quarter, and hei is
        // passed as the chosen font.
        WordsFontAdapter adapter = new WordsFontAdapter(activity, new ArrayList<>(Arrays.asList(
                font("kai", 2, 1f), font("song", 1, 0.25f), font("hei", 2, 1f))), "hei");
        Canvas canvas = new Canvas();
        EventDispatcher.getInstance().register(canvas);

        WordsFontAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Measuring the row at an exact width of 400 gives the progress bar something to scale
        // against: 400 times song's 0.25 progress is the 100 checked below.
        row.rootView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.progressBar.getVisibility());
        assertEquals(100, row.progressBar.getLayoutParams().width);
        // song is not the chosen font, so its check icon stays hidden.
        assertEquals(View.INVISIBLE, row.checkIcon.getVisibility());
        row.rootView.performClick();

        // The same holder is rebound to hei, as a recycled row would be.
        adapter.onBindViewHolder(row, 2);
        assertEquals("font hei", row.nameText.getText().toString());
        assertEquals(View.VISIBLE, row.checkIcon.getVisibility());
        row.rootView.performClick();
        // Unregistering before the asserts stops this subscriber from outliving the test on the
        // shared dispatcher.
        EventDispatcher.getInstance().unregister(canvas);
        // Both taps posted, in the order they were made.
        assertEquals(Arrays.asList("song", "hei"), canvas.picked);

        // Removing hei, the chosen font at index 2, makes song, the font before it, the chosen
        // one.
        adapter.removeFont("hei");
        assertEquals("song", adapter.getSelectedFont().getId());
        adapter.removeFont("kai");
        // With hei and kai both gone, only song is left.
        assertEquals(1, adapter.getItemCount());
    }
}
