package net.evretro.hsj.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppState2;
import layer.PaintLayer;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.paint.model.ActionFragment;
import net.evretro.hsj.paint.model.LayerAction;

/**
 * Undo and redo on the canvas (the shortcut keys call PaintView.undo/redo for the painter's own key). Layer actions
 * are undone from the action itself, so they run without a GPU; stroke pixels would come back from the GL layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class PaintViewTest {

    @Test
    public void undoTakesBackTheLastActionsRedoBringsThemAndANewActionEndsTheRedo() throws Exception {
        AppState2.currentUser = new LoginUser();
        PaintView canvas = new PaintView(RuntimeEnvironment.getApplication());
        int me = PaintView.MINE_KEY;
        canvas.addLayer(me, 1, 0, "sketch", true);
        PaintLayer ink = canvas.addLayer(me, 1, 0, "ink", true);
        canvas.changeLayerOpacity(me, 1, ink, 0.4f, true, 0, true, true);

        assertTrue(canvas.undo(me, true, false, true));
        assertEquals(1.0f, ink.getOpacity(), 0f);
        assertTrue(canvas.undo(me, true, false, true));
        assertEquals(1, canvas.getLayerCount());
        assertTrue(canvas.canRedo(me));

        assertTrue(canvas.redo(me, true, false, true));
        assertEquals(2, canvas.getLayerCount());
        assertEquals(1.0f, ink.getOpacity(), 0f);

        canvas.layerHideShow(me, 1, ink, false, true, 0, true);
        assertFalse(canvas.canRedo(me));
        assertFalse(canvas.redo(me, true, false, true));
        assertTrue(canvas.undo(me, true, false, true));
        assertTrue(ink.isVisible());

        // each undo and redo is kept in the history, as the replay plays it back
        int undos = 0;
        for (ActionFragment fragment : canvas.getActionManager().getAllActions()) {
            LayerAction.PaintMsg msg = fragment.getAction().unpack(LayerAction.PaintMsg.class);
            if (msg.getMsg().is(LayerAction.RedoUndoMsg.class)) {
                undos += msg.getMsg().unpack(LayerAction.RedoUndoMsg.class).getUndo() ? 1 : 0;
            }
        }
        assertEquals(3, undos);
    }
}
