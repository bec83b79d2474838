/*
 * Covers the canvas screen: refusing to open without GLES3, and a room canvas numbering its steps,
 * resending unacknowledged ones and not echoing others' steps. It also covers a saved draft zipped
 * for publishing, frames exported to a named folder, the picture-limit dialog's "don't remind me",
 * and a picked reference picture reaching the reference list. PaintView runs its work through
 * GlDevice: surfaceReady gives it a surface, queued work is followed by settle, and only then are
 * results checked. roomMessage and step turn each chunk SocketClient was given back into the room
 * message and its single step.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.protobuf.Any;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import app.AppState2;
import app.paint.codec.BrushMessageCodec;
import app.paint.codec.SocketClient;
import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.fragments.PublishFragmentTest;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.paint.GlDevice;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.ReferPicDialogTest;
import net.evretro.hsj.paint.manager.PaintActionManager;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.LayerAction;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.ExportPictureView3;

/**
 * The canvas screen. Its layout id is hidden: what it finds has none of the canvas's views, so creating the screen
 * stops in initView; the room test takes the screen, not created, as the canvas's listener. GlDevice stands in for
 * the device's surface and GL context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class PaintActivityTest {

    @Before
    public void setUp() {
        // Before each test the policy is accepted and a user is logged in, so the canvas is never
        // sent elsewhere first.
        DrawApplication.getInstance().policyAccepted = true;
        AppState2.currentUser = new LoginUser();
    }

    @Test
    public void theCanvasOpensWhereTheDeviceCanDrawAndIsRefusedElsewhere() {
        // A plain, set-up activity plays the drafts screen; launch starts PaintActivity through
        // it, and the recorded intent is reused below.
        Activity drafts = Robolectric.buildActivity(Activity.class).setup().get();
        PaintActivity.launch(drafts, null, new PaintVariables().setLoadMode(1));
        Intent intent = shadowOf(drafts).getNextStartedActivity();
        // With GLES3 unsupported, create shows a dialog and sets no content view, so the content
        // frame has no child.
        AppState2.supportsGles3 = false;
        PaintActivity refused = Robolectric.buildActivity(PaintActivity.class, intent).create().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ViewGroup) refused.findViewById(android.R.id.content)).getChildAt(0));

        // Clearing the recorded dialogs makes the null check below see only what the second
        // creation shows.
        ShadowDialog.reset();
        AppState2.supportsGles3 = true;
        ActivityController<PaintActivity> opened = Robolectric.buildActivity(PaintActivity.class, intent);
        try {
            opened.create();
        } catch (NullPointerException stopsAtTheHiddenLayout) {
            // what the hidden layout id finds has none of the canvas's views (initView's top bar stub)
        }
        // With GLES3 supported, no refusal dialog appears and a content view is set before
        // initView stops.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(((ViewGroup) opened.get().findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void aRoomCanvasHandsEachOfItsStepsToTheRoomSocketOnce() throws Exception {
        PaintActivity canvas = Robolectric.buildActivity(PaintActivity.class).get();
        final List<byte[]> sent = new ArrayList<>();
        // sendBytes is overridden to record each outgoing chunk instead of writing to the socket.
        canvas.socketClient = new SocketClient("ws://localhost/room", null) {
            @Override
            public synchronized boolean sendBytes(byte[] data) {
                return sent.add(data);
            }
        };
        final PaintView paintView = canvas.paintView = new PaintView(RuntimeEnvironment.getApplication());
        // A multiplayer canvas for room 7 at 800x600, loaded with mode 1.
        paintView.setPaintVariables(new PaintVariables().setMultiPlayer(true).setLoadMode(1).setRoomNum(7).setWidth(800).setHeight(600));
        GlDevice.surfaceReady(paintView, 1080, 1920);
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL queue as the room's init message would, with an empty
                // RoomInitData.
                paintView.initMultiPlayerCanvas(new WebSocketDataEntity.RoomInitData()); // the room's init message
            }
        });
        GlDevice.settle(paintView);
        // The uncreated canvas is the paint listener that passes steps to socketClient.
        paintView.setPaintEventListener(canvas);
        // The stroke's message carries the brush built here, so its id pencil is checked below.
        AppState2.brushBuilders.put(PaintView.MINE_KEY, BrushModel.Brush.newBuilder().setId("pencil").setWidth(8));

        // The new layer is the first step sent.
        paintView.addLayer(PaintView.MINE_KEY, 1, 0, "ink", true);
        paintView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        paintView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 200, 0));
        // Down, move and up make one stroke, the second step.
        paintView.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 400, 300, 0));
        GlDevice.settle(paintView);
        // The undo is the third step.
        paintView.undo(PaintView.MINE_KEY, true, false, true);

        assertEquals(3, sent.size());
        LayerAction.MPSendMsg layer = roomMessage(sent.get(0));
        assertEquals("ink", LayerAction.AddLayerAction.parseFrom(step(layer).getValue()).getLayerId());
        LayerAction.MPSendMsg stroke = roomMessage(sent.get(1));
        // Start numbers follow the send order: the layer was 1, so the stroke is 2.
        assertEquals(2, stroke.getStartNumber());
        assertEquals("pencil", DrawModel.DrawLine.parseFrom(step(stroke).getValue()).getPenId());
        // The stroke's message carries the brush it was drawn with.
        assertEquals("pencil", stroke.getBrushMsgs(0).getBrush().getId());
        assertTrue(step(roomMessage(sent.get(2))).is(LayerAction.RedoUndoMsg.class));

        // the room took the first two; after a reconnect only the third goes again
        WebSocketDataEntity.SendPaintDataResponse taken = new WebSocketDataEntity.SendPaintDataResponse();
        // endId 2 tells the canvas the room has taken steps 1 and 2.
        taken.endId = 2;
        paintView.onReceiveSendPaintMsgResponse(taken);
        // reconnect resends only what has not been acknowledged, so exactly one chunk is added:
        // the undo, numbered 3.
        paintView.reconnect(null);
        assertEquals(4, sent.size());
        assertEquals(3, roomMessage(sent.get(3)).getStartNumber());

        // another painter's layer and undo are applied here and not sent back; this painter's next stroke still goes
        WebSocketDataEntity.PaintData received = new WebSocketDataEntity.PaintData();
        // Sender 2 is another painter in the room.
        received.setSenderId(2);
        // One message packs two of that painter's steps: a new layer, then an undo.
        received.setPaintContent(Base64.encodeToString(LayerAction.MPSendMsg.newBuilder()
                .addActions(PaintActionManager.packPaintMsg(2, 2, 0, LayerAction.AddLayerAction.newBuilder().setLayerId("theirs").build()))
                .addActions(PaintActionManager.packPaintMsg(2, 2, 0, LayerAction.RedoUndoMsg.newBuilder().setUndo(true).build()))
                .build().toByteArray(), Base64.NO_WRAP));
        paintView.receiveOtherPaintMsg(received, true);
        GlDevice.settle(paintView);
        // canRedo(2) shows the other painter's undo was applied to their own step history.
        assertTrue(paintView.canRedo(2));
        // Still four sends: steps received from the room are not sent back.
        assertEquals(4, sent.size());
        paintView.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 100, 100, 0));
        paintView.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 300, 200, 0));
        GlDevice.settle(paintView);
        // This painter's next stroke is sent as the fifth chunk.
        assertEquals(5, sent.size());
        assertTrue(step(roomMessage(sent.get(4))).is(DrawModel.DrawLine.class));
    }

    @Test
    public void aSavedDraftIsZippedIntoTheExportFileAndThePublishPageOpens() throws Exception {
        Activity drafts = Robolectric.buildActivity(Activity.class).setup().get();
        // A draft with folder name cat-sketch; launch puts it and the variables in the intent read
        // below.
        DrawInfo draft = DrawInfo.createDrawInfo(0, 0, "cat-sketch");
        PaintActivity.launch(drafts, draft, new PaintVariables().setLoadMode(1));
        AppState2.supportsGles3 = true;
        // The intent carries the draft, so initView reads it before the creation stops.
        ActivityController<PaintActivity> opened = Robolectric.buildActivity(PaintActivity.class, shadowOf(drafts).getNextStartedActivity());
        try {
            opened.create();
        } catch (NullPointerException stopsAtTheHiddenLayout) {
            // initView has read the canvas's settings from the intent
        }
        PaintActivity canvas = opened.get();
        canvas.paintView = new PaintView(RuntimeEnvironment.getApplication());
        canvas.paintView.setDrawInfo(draft);
        // Two empty files in the draft's folder are all the export needs to zip.
        assertTrue(new File(draft.getFolderPath(), "paint.bin").createNewFile());
        assertTrue(new File(draft.getFolderPath(), "brush.bin").createNewFile());

        // The save-success callback zips the draft's files into the export path, then starts the
        // publish page.
        new PaintActivity.PaintViewCallback(canvas, null).onSuccess(); // the draft was saved: on to the publish page

        assertEquals(PublishActivity.class.getName(), shadowOf(canvas).getNextStartedActivity().getComponent().getClassName());
        // The zip is opened at FileHelper's export path and closed by try-with-resources.
        try (ZipFile zip = new ZipFile(FileHelper.getExportPath())) {
            assertNotNull(zip.getEntry("paint.bin"));
            assertNotNull(zip.getEntry("brush.bin"));
        }
    }

    @Test
    public void framesAreExportedIntoTheFolderTheNameCheckTests() {
        PaintActivity canvas = Robolectric.buildActivity(PaintActivity.class).get();
        final PaintView paintView = canvas.paintView = new PaintView(RuntimeEnvironment.getApplication());
        // A single-player canvas.
        paintView.setPaintVariables(new PaintVariables().setLoadMode(1));
        GlDevice.surfaceReady(paintView, 1080, 1920);
        paintView.queueEvent(new Runnable() {
            @Override
            public void run() {
                paintView.changeSize(800, 600);
                paintView.setGifMakeOpen(true); // the animation panel: one frame
            }
        });
        GlDevice.settle(paintView);
        ExportPictureView.ExportListener.ExportResult named = new ExportPictureView.ExportListener.ExportResult();
        // The export result passes the name cat with code 2, as the export dialog's naming step
        // would.
        named.message = "cat"; // as the export dialog names it once getExportDirPath("cat") is no folder
        named.code = 2;

        // Exporting runs on the GL queue, so its frames are written only when settle runs the
        // queue.
        canvas.onShareToPlatform(1, 6, null, false, ExportPictureView3.ExportPictureSizeType.ORIGINAL, named);
        try {
            GlDevice.settle(paintView);
        } catch (InflateException stopsAtTheHiddenLayout) {
            // the frames are written; the "saved to" dialog after them inflates a hidden layout id
        }

        // a second export named "cat" now finds this folder and takes another name
        File[] frames = new File(FileHelper.getExportDirPath("cat")).listFiles();
        assertNotNull(frames);
        // One frame in the animation panel gives one file in the cat folder.
        assertEquals(1, frames.length);
    }

    @Test
    public void thePictureLimitDialogShowsUntilItsDontRemindMe() {
        PaintActivity canvas = Robolectric.buildActivity(PaintActivity.class).get();
        // mActivity is what the dialog is built against; the uncreated screen sets itself there.
        canvas.mActivity = canvas;
        canvas.paintView = new PaintView(RuntimeEnvironment.getApplication());
        View addPicture = new View(canvas);
        // Code 106 is the picture-limit case; the view is where the picture was to be added.
        canvas.showImageErrorDialog(addPicture, 106, 0, 0);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());

        ((CheckBox) limit.findViewById(R.id.checkbox)).setChecked(true);
        // Checking "don't remind me" then pressing the negative button stores that choice.
        limit.findViewById(R.id.button_negative).performClick();
        // Clearing the recorded dialogs makes the null check see only what the second call shows.
        ShadowDialog.reset();
        canvas.showImageErrorDialog(addPicture, 106, 0, 0);
        // The second call shows no dialog, so the choice was kept.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A picture picked as the canvas's reference is added to the list the reference picture dialog shows. */
    @Test
    @Config(shadows = PublishFragmentTest.ShadowJsonUtils.class)
    public void aPickedReferencePictureIsInTheReferencePictureList() {
        PaintActivity canvas = Robolectric.buildActivity(PaintActivity.class).get();
        canvas.paintView = new PaintView(RuntimeEnvironment.getApplication());
        // Request code 105 is handled as a reference-picture pick; the picture's path comes back
        // in the result.
        canvas.onActivityResult(105, Activity.RESULT_OK, new Intent().putExtra("", "/sdcard/ref.png")); // extra key hidden
        try {
            // Idling runs the posted work that writes the list before the showing step fails on
            // the uncreated canvas.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        } catch (NullPointerException stopsAtTheUncreatedCanvas) {
            // the list is written; showing the picture needs the canvas's views
        }

        // The dialog is shown in its own set-up host and reads the list the canvas stored.
        ReferPicDialogTest.Host host = Robolectric.buildActivity(ReferPicDialogTest.Host.class).setup().get();
        ReferPicDialog dialog = new ReferPicDialog();
        dialog.show(host.getSupportFragmentManager(), "refer");
        ShadowLooper.idleMainLooper();
        assertEquals(2, dialog.adapter.getItemCount()); // the picture and the add cell
    }

    /** The room message in a one-piece chunk as the socket sends it (BrushMessageCodec's wire format). */
    private static LayerAction.MPSendMsg roomMessage(byte[] chunk) throws Exception {
        // decodeEntity unwraps the chunk, and its data map's "data" entry is Base64 text holding
        // the packet.
        Map<?, ?> data = (Map<?, ?>) BrushMessageCodec.decodeEntity(chunk).getData();
        byte[] packet = Base64.decode((String) data.get("data"), Base64.NO_WRAP);
        // The packet's first byte must be 4; the bytes after it are a serialized Any.
        assertEquals(4, packet[0]);
        // copyOfRange drops the leading byte before parsing the rest as an Any holding the room
        // message.
        return BrushMessageCodec.parseAny(Arrays.copyOfRange(packet, 1, packet.length)).unpack(LayerAction.MPSendMsg.class);
    }

    private static Any step(LayerAction.MPSendMsg msg) throws Exception {
        // Each room message checked here must carry exactly one step.
        assertEquals(1, msg.getActionsCount());
        // The action is an Any holding a PaintMsg, whose msg is another Any holding the concrete
        // step.
        return msg.getActions(0).unpack(LayerAction.PaintMsg.class).getMsg();
    }
}
