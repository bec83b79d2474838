/*
 * Records layer actions on one PaintView, copies the recorded actions into the draw data of a new
 * DrawInfo with an 800 by 600 canvas, and steps a second PaintView's replayer through them by
 * hand. It then checks the second canvas's layers, names, visibility and background flag.
 */
package app.brush2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.Any;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppState2;
import layer.PaintLayer;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.DrawModel;

/**
 * Replaying a painting: the actions a canvas recorded into its draft are played back, in order, on a second canvas.
 * The replay's own stepping waits for a GL context (checkGLContextValid), so its steps are taken here one by one,
 * skipping what it skips; layer actions need no GPU.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class PaintReplayerTest {

    @Test
    public void theRecordedLayerActionsReplayToTheSameCanvas() {
        AppState2.currentUser = new LoginUser();
        PaintView painted = new PaintView(RuntimeEnvironment.getApplication());
        DrawInfo draft = new DrawInfo();
        painted.setDrawInfo(draft);
        // The returned layer is kept so the hide call can target it as an object; the second layer
        // is later renamed by its name instead.
        PaintLayer sketch = painted.addLayer(0, 1, 0, "sketch", true);
        painted.addLayer(0, 1, 0, "ink", true);
        painted.layerHideShow(0, 1, sketch, false, true, 0, true);
        painted.modifyLayerName(0, 1, "ink", "线稿", true);
        painted.changeBgVisible(0, 1, 0, false, true, true);

        // Only the first draft's auto-save builder holds the recorded actions; they go into the
        // main draw data of a fresh DrawInfo, beside the canvas size that the width check below
        // reads back.
        DrawInfo saved = new DrawInfo();
        saved.getDrawDataBuilder().setCanvasWidth(800).setCanvasHeight(600)
                .addAllAllActions(draft.getAutoSaveDrawDataBuilder().getAllActionsList());
        PaintView replay = new PaintView(RuntimeEnvironment.getApplication());
        replay.setDrawInfo(saved);
        replay.prepareReplay();
        PaintReplayer replayer = replay.getReplayManager();
        int played = 0;
        // nextAction returns null once the actions run out, which ends the loop; skipped actions
        // are neither executed nor counted.
        for (Any action = replayer.nextAction(); action != null; action = replayer.nextAction()) {
            if (!replayer.shouldSkip(action)) {
                replayer.executeAction(action, false);
                played++;
            }
        }

        // Five played actions, matching the five recording calls on the first canvas: two adds, a
        // hide, a rename and a background change.
        assertEquals(5, played);
        assertEquals(800, replay.getmWidth());
        assertEquals(2, replay.getLayerCount());
        assertFalse(replay.layerManager.findLayer(0, "sketch").isVisible());
        assertTrue(replay.layerManager.findLayer(0, "ink").isVisible());
        assertEquals("线稿", replay.layerManager.findLayer(0, "ink").getName());
        assertFalse(replay.mPaintParams.bgVisible);
    }
}
