package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.InflateException;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.AppState2;
import app.util.ZipUtils;
import app.util3.DigestUtil;
import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activityBundles.ReplayPaintBundle;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.paint.model.PaintVariables;

/**
 * The replay screen, opened as the drafts list opens it. Past the device gate it makes its window secure and then
 * inflates its layout, whose WaterMarkView decodes a hidden drawable id: creating the screen stops there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ReplayActivityTest {

    @Test
    public void theReplayOpensWhereTheDeviceCanDrawAndIsRefusedElsewhere() {
        DrawApplication.getInstance().policyAccepted = true;
        Activity drafts = Robolectric.buildActivity(Activity.class).setup().get();
        ReplayPaintBundle data = new ReplayPaintBundle();
        data.setReplayType(ReplayPaintBundle.ReplayType.REPLAY_TYPE_LOCAL);
        data.setFolderName("draft");
        Intent intent = new Intent(drafts, ReplayActivity.class).putExtra(ReplayActivity.replayExtraKey, data.toBundle());

        AppState2.supportsGles3 = false;
        ReplayActivity refused = Robolectric.buildActivity(ReplayActivity.class, intent).create().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_positive).performClick();
        assertTrue(refused.isFinishing());

        ShadowDialog.reset();
        AppState2.supportsGles3 = true;
        ActivityController<ReplayActivity> opened = Robolectric.buildActivity(ReplayActivity.class, intent);
        try {
            opened.create();
        } catch (InflateException stopsAtTheHiddenDrawable) {
            // WaterMarkView's star bitmap id is hidden
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue((opened.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    /** A work's replay, asked for from a screen, opens; while a canvas is open (in the registered tracker) it waits. */
    @Test
    public void aWorksReplayOpensFromAScreenButNotWhileACanvasIsOpen() {
        DrawApplication.getInstance().policyAccepted = true;
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ReplayActivity.startExternalReplay(detail, null, null, false, false, false, "7", 0);
        assertEquals(ReplayActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        PaintActivity.launch(detail, null, new PaintVariables().setLoadMode(1));
        AppState2.supportsGles3 = false; // the canvas stays open behind its refusal dialog
        Robolectric.buildActivity(PaintActivity.class, shadowOf(detail).getNextStartedActivity()).create();
        ShadowDialog.reset();
        ReplayActivity.startExternalReplay(detail, null, null, false, false, false, "7", 0);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A work's replay is unzipped into its replay folder; the canvas then loads the draft of that name from there. */
    @Test
    public void aDownloadedReplayIsLoadedFromTheFolderItWasUnzippedInto() throws Exception {
        String url = "http://localhost/replays/7.zip";
        File download = new File(FileHelper.getTempDir(), "7.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(download))) {
            zip.putNextEntry(new ZipEntry("paint.bin"));
            zip.write(1);
            zip.closeEntry();
        }
        // what downloadAndCache does with the download, then the folder name it hands the canvas
        ZipUtils.unzipPath(download.getPath(), FileHelper.getReplayFilePath(url));
        PaintView canvas = new PaintView(RuntimeEnvironment.getApplication());
        canvas.notifyDownloadEnd(DigestUtil.md5(url));

        assertTrue(new File(canvas.getDrawInfo().getFolderPath(), "paint.bin").exists());
    }

    /**
     * A work painted by several painters replays as a room's work, by the work's multi-paint flag that WorkDetailActivity
     * and WorkAdapter hand startExternalReplay; a picture's isJoin (it joined an album) says nothing of it. The launch's
     * extras stand under hidden keys, so the bundle is built as startExternalReplay builds it and read as initData reads it.
     */
    @Test
    public void aMultiPainterWorkReplaysAsARoomsWork() {
        Picture inAnAlbum = new Picture();
        inAnAlbum.setJoin(true);
        assertTrue(replayed(new Picture(), true).isMultiPlayer());
        assertFalse(replayed(inAnAlbum, false).isMultiPlayer());
    }

    private static ReplayPaintBundle replayed(Picture pic, boolean isMultiPaint) {
        ReplayPaintBundle paintBundle = new ReplayPaintBundle();
        paintBundle.setReplayType(ReplayPaintBundle.ReplayType.REPLAY_TYPE_EXTERNAL);
        paintBundle.setPicture(pic);
        paintBundle.setAuth(isMultiPaint);
        Intent intent = new Intent().putExtra(ReplayActivity.replayExtraKey, paintBundle.toBundle());
        ReplayPaintBundle read = new ReplayPaintBundle();
        read.readFromBundle(intent.getBundleExtra(ReplayActivity.replayExtraKey));
        return read;
    }
}
