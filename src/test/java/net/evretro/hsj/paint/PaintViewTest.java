/*
 * Exercises PaintView under Robolectric. setUp sets a logged-in user and a pencil brush for the
 * painter's own key. newCanvas attaches a listener, runs GlDevice's surface handoff, queues an
 * 800×600 size on the GL thread and waits for both threads to settle; stroke feeds down, move and
 * up touch events and settles again. Since GL draws nothing, the tests read the action history,
 * the draft builder and layer state after drawing, undo and redo.
 */
package net.evretro.hsj.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import com.google.protobuf.Any;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppState2;
import layer.PaintLayer;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.CanvasSizeChangeRet;
import net.evretro.hsj.paint.model.ActionFragment;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.LayerAction;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.selectArea.SelectArea;
import net.evretro.hsj.view.PlacePhotoView;

/**
 * The canvas: it opens, draws with the chosen tool, and undoes each kind of step (the shortcut keys call
 * PaintView.undo/redo for the painter's own key). GlDevice stands in for the device's surface and GL context; GL
 * draws nothing here, so what is checked is what the canvas records: its layers, its steps and their undo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class PaintViewTest {

    @Before
    public void setUp() {
        AppState2.currentUser = new LoginUser();
        // Stored under MINE_KEY, the key every test uses as the painter, so touch strokes have a
        // brush to draw with.
        AppState2.brushBuilders.put(PaintView.MINE_KEY, BrushModel.Brush.newBuilder().setId("pencil").setWidth(8));
    }

    /** A new canvas once the device's GL is ready, at the size picked in its size dialog (as ResizeCanvasRunnable sets it). */
    private static PaintView newCanvas(PaintView.PaintViewListener screen) {
        final PaintView canvas = new PaintView(RuntimeEnvironment.getApplication());
        canvas.setPaintEventListener(screen);
        // With this load mode, readying the surface leads the canvas to call showCanvasRateDialog,
        // which the first drawing test checks for.
        canvas.setPaintVariables(new PaintVariables().setLoadMode(1));
        GlDevice.surfaceReady(canvas, 1080, 1920);
        // changeSize is queued on the GL thread, as a size choice would be, and the settle after
        // it waits for it and any main-thread work it causes.
        canvas.queueEvent(new Runnable() {
            @Override
            public void run() {
                canvas.changeSize(800, 600);
            }
        });
        GlDevice.settle(canvas);
        return canvas;
    }

    @Test
    public void undoTakesBackTheLastActionsRedoBringsThemAndANewActionEndsTheRedo() throws Exception {
        PaintView canvas = new PaintView(RuntimeEnvironment.getApplication());
        // Every call passes this same key, so all steps fall on one painter's undo stack.
        int me = PaintView.MINE_KEY;
        // This canvas gets no surface, so only its layer and history logic runs.
        canvas.addLayer(me, 1, 0, "sketch", true);
        PaintLayer ink = canvas.addLayer(me, 1, 0, "ink", true);
        // Three steps are now recorded: the sketch layer, the ink layer and ink's opacity set to
        // 0.4.
        canvas.changeLayerOpacity(me, 1, ink, 0.4f, true, 0, true, true);

        // The first undo reverts the opacity, the second removes the ink layer, leaving one layer
        // and a redo available.
        assertTrue(canvas.undo(me, true, false, true));
        assertEquals(1.0f, ink.getOpacity(), 0f);
        assertTrue(canvas.undo(me, true, false, true));
        assertEquals(1, canvas.getLayerCount());
        assertTrue(canvas.canRedo(me));

        assertTrue(canvas.redo(me, true, false, true));
        assertEquals(2, canvas.getLayerCount());
        assertEquals(1.0f, ink.getOpacity(), 0f);

        // A new step after an undo drops what could be redone, so redo now returns false.
        canvas.layerHideShow(me, 1, ink, false, true, 0, true);
        assertFalse(canvas.canRedo(me));
        assertFalse(canvas.redo(me, true, false, true));
        assertTrue(canvas.undo(me, true, false, true));
        assertTrue(ink.isVisible());

        // each undo and redo is kept in the history, as the replay plays it back
        int undos = 0;
        // The redo is recorded with getUndo false, so only the three undos count: two before the
        // redo and one after the hide.
        for (ActionFragment fragment : canvas.getActionManager().getAllActions()) {
            LayerAction.PaintMsg msg = fragment.getAction().unpack(LayerAction.PaintMsg.class);
            if (msg.getMsg().is(LayerAction.RedoUndoMsg.class)) {
                undos += msg.getMsg().unpack(LayerAction.RedoUndoMsg.class).getUndo() ? 1 : 0;
            }
        }
        assertEquals(3, undos);
    }

    /** The screen's side of the canvas: records which of its members the canvas calls. */
    private static PaintView.PaintViewListener screen(final List<String> calls) {
        // A dynamic proxy answers every listener method: it logs the method name and returns true
        // for boolean methods and null for all others, so a listener method with another primitive
        // return type would throw when called.
        return (PaintView.PaintViewListener) Proxy.newProxyInstance(PaintView.class.getClassLoader(),
                new Class<?>[]{PaintView.PaintViewListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    }
                });
    }

    private static void stroke(PaintView canvas, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is sent as ACTION_DOWN, the last as ACTION_UP and any between as
            // ACTION_MOVE; two equal pairs make a tap at one point.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The event time is the index into xy, so the events run forward in time.
            canvas.onTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
        }
        // Settling after the last event lets the GL thread finish the stroke and record it before
        // the caller reads the history.
        GlDevice.settle(canvas);
    }

    @Test
    public void aNewCanvasOpensAtTheChosenSizeAndAReplayReadsItsDraft() {
        List<String> calls = new ArrayList<>();
        PaintView canvas = newCanvas(screen(calls));
        // The proxy logged this call while the canvas opened, which is how the size dialog step is
        // detected.
        assertTrue(calls.contains("showCanvasRateDialog"));
        DrawInfo draft = canvas.getDrawInfo();
        assertEquals(1, canvas.getLayerCount());
        assertEquals(800, draft.getAutoSaveDrawDataBuilder().getCanvasWidth());
        stroke(canvas, 100, 100, 300, 200, 500, 300);
        // One stroke yields exactly one action in the autosave draft.
        assertEquals(1, draft.getAutoSaveDrawDataBuilder().getAllActionsCount());
        // The recorded step covers a non-empty area.
        assertTrue(canvas.getActionManager().getAllActions().get(0).getRect().width() > 0);

        // a local replay reads its draft once GL is ready; the draft's file names are hidden, so the read fails here
        // and the replay screen closes
        Activity replayScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // Built on a real Activity, so that the replay closing its screen shows through
        // isFinishing.
        PaintView replay = new PaintView(replayScreen);
        // This load mode, given the first canvas's DrawInfo, makes the canvas read the draft once
        // its surface is ready.
        replay.setPaintVariables(new PaintVariables().setLoadMode(4));
        replay.setDrawInfo(draft);
        GlDevice.surfaceReady(replay, 1080, 1920);
        assertTrue(replayScreen.isFinishing());
    }

    @Test
    public void eachKindOfStepIsUndoneAndRedone() {
        // No listener: this test does not track screen calls.
        PaintView canvas = newCanvas(null);
        int me = PaintView.MINE_KEY;
        // The painter's first layer, kept to check its place after the merge is undone.
        PaintLayer base = canvas.layerManager.getLayer(me);
        PaintLayer ink = canvas.addLayer(me, 1, 0, "ink", true);

        canvas.layerClipMask(me, 1, 0, null, null, false, ink, true, true, true);
        assertTrue(canvas.undo(me, true, false, true));
        assertEquals(DrawModel.LayerInfo.ClipMaskType.Mask_NONE, ink.getClipMaskType());
        assertTrue(canvas.redo(me, true, false, true));
        assertEquals(DrawModel.LayerInfo.ClipMaskType.MASK_TOP, ink.getClipMaskType());

        // Merging ink down leaves one layer; undo must put ink back at index 0 and base at 1, the
        // order they had before the merge.
        canvas.mergeLayerDown(me, 1, 0, null, false, ink, null, 1, true, true, true);
        assertEquals(1, canvas.getLayerCount());
        assertTrue(canvas.undo(me, true, false, true));
        assertEquals(ink, canvas.layerManager.getLayers(me).get(0));
        assertEquals(base, canvas.layerManager.getLayers(me).get(1));

        CanvasSizeChangeRet size = new CanvasSizeChangeRet();
        size.oldWidth = 800;
        size.oldHeight = 600;
        // Halves both sides from 800×600 to 400×300, with the whole old area as source; undo
        // restores width 800 and redo gives 400 again.
        size.width = size.srcWidth = 400;
        size.height = size.srcHeight = 300;
        canvas.changeCanvasSize(me, 1, size, true, null, true);
        assertTrue(canvas.undo(me, true, false, true));
        assertEquals(800, canvas.getmWidth());
        assertTrue(canvas.redo(me, true, false, true));
        assertEquals(400, canvas.getmWidth());

        // Gif mode is switched on before a frame is added; the new frame and switchTouguangtai are
        // two steps, undone last first: touguangtaiOn goes off, then the frame count returns to 1.
        canvas.setGifMakeOpen(true);
        canvas.addNewGifFrame(me, canvas.getGifMakeData().getSelectedFrameId(), -1, null, true, true);
        canvas.switchTouguangtai(me, true, true);
        assertTrue(canvas.undo(me, true, false, true));
        assertFalse(canvas.mPaintParams.touguangtaiOn);
        assertTrue(canvas.undo(me, true, false, true));
        assertEquals(1, canvas.getGifFrameCount());

        // A 40×40 selection that clearSelectionArea then empties; undo must give back exactly the
        // same bounds.
        canvas.getSelectArea().addRect(new Rect(10, 10, 50, 50), true);
        canvas.clearSelectionArea(me, 1, 0, false, true, false);
        assertTrue(canvas.undo(me, true, false, true));
        assertEquals(new Rect(10, 10, 50, 50), canvas.getSelectArea().getBounds());

        // the photo placing panel's own undo and redo
        canvas.beginPlacePhoto(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 0, (PlacePhotoView) null, false, null, false);
        // Switching from the starting Standard type to Free is the one step the panel can then
        // undo and redo.
        canvas.photoDeformationTypeChange(LayerAction.PhotoDeformationType.Free);
        canvas.photoDeformationUndo();
        assertEquals(LayerAction.PhotoDeformationType.Standard, canvas.getPhotoType());
        canvas.photoDeformationRedo();
        assertEquals(LayerAction.PhotoDeformationType.Free, canvas.getPhotoType());
    }

    /** The last step the canvas recorded, as its history keeps it. */
    private static Any lastStep(PaintView canvas) throws Exception {
        ArrayList<ActionFragment> all = canvas.getActionManager().getAllActions();
        // Unpacks the PaintMsg wrapper and returns its inner Any, so callers test the step's type
        // with is() or unpack it.
        return all.get(all.size() - 1).getAction().unpack(LayerAction.PaintMsg.class).getMsg();
    }

    @Test
    public void touchDrawsWithTheChosenToolAndTheMirror() throws Exception {
        PaintView canvas = newCanvas(null);
        int me = PaintView.MINE_KEY;
        // Mirror on with type 1; the centre x of 400 checked below is half of the 800-wide canvas.
        canvas.setMirrorType(true, 1);

        stroke(canvas, 100, 100, 300, 200, 500, 300);
        DrawModel.DrawLine line = lastStep(canvas).unpack(DrawModel.DrawLine.class);
        assertEquals(1, line.getMirror().getMirrorType());
        assertEquals(400, line.getMirror().getCenterX(), 0.5f);

        canvas.setLineType(DrawModel.DrawLine.LineType.PAINT_POT, me);
        // A tap, down and up at one point, is enough for the paint pot to record a PaintPotAction.
        stroke(canvas, 200, 200, 200, 200);
        assertTrue(lastStep(canvas).is(LayerAction.PaintPotAction.class));

        canvas.setMirrorType(false, 1);
        // shapeBegin and shapeEnd bound the rectangle drawing, with the line type set in between.
        canvas.shapeBegin(me);
        canvas.setLineType(DrawModel.DrawLine.LineType.RECTANGLE, me);
        stroke(canvas, 100, 100, 150, 180, 300, 250);
        line = lastStep(canvas).unpack(DrawModel.DrawLine.class);
        assertEquals(DrawModel.DrawLine.LineType.RECTANGLE, line.getLineType());
        // The three-point stroke is recorded as a rectangle of two points.
        assertEquals(2, line.getPointsCount());
        canvas.shapeEnd(me, true);

        // the lasso selects instead of painting, and its undo gives the selection back as it was
        canvas.beginLayerSelection(me, false);
        // History size before the lasso, so exactly one new step can be checked.
        int painted = canvas.getActionManager().getAllActions().size();
        stroke(canvas, 100, 100, 400, 100, 400, 400, 100, 400);
        assertFalse(canvas.getSelectArea().isEmpty());
        assertEquals(painted + 1, canvas.getActionManager().getAllActions().size());
        assertTrue(canvas.undo(me, true, false, true));
        assertTrue(canvas.getSelectArea().isEmpty());
        // With the magic stick chosen, the tap at 540, 960 is the middle of the 1080×1920 view,
        // and the step is recorded as a DrawLine with a magic-stick part.
        canvas.getSelectArea().switchWorkState(SelectArea.WorkState.MAGIC_STICK);
        stroke(canvas, 540, 960, 540, 960);
        assertFalse(canvas.getSelectArea().isEmpty());
        assertTrue(lastStep(canvas).unpack(DrawModel.DrawLine.class).hasMagicStick());
    }
}
