/*
 * Covers two export dialogs. The first test places one png in the cache folder named with a time
 * two hours back and one named with the current time. It then opens the export dialog with three
 * options enabled and checks that opening it deleted only the old file, which buttons show, and
 * that a click closes it. Two more dialogs follow in direct-share mode, and every listener call is
 * recorded as a string. The second test opens the share dialog in mode 0, clicks its first
 * platform, calls share on the platform the listener received, and checks the latest toast text.
 */
package net.evretro.hsj.view.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import net.evretro.draw.utils.FileHelper;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;

/**
 * Exporting the picture (PaintActivity.showExportDialog): the dialog offers the formats the canvas allows and hands the
 * chosen one back; a pixel canvas shares at once; export files cached over an hour ago are cleared. A share to a listed
 * platform tells the user how it went.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class ExportPictureViewTest {

    /**
     * Shared by the three export dialogs of the first test, so the entries follow the order of the
     * clicks.
     */
    private final List<String> calls = new ArrayList<>();

    private ExportPictureView show(FragmentActivity activity, boolean pixelCanvas) {
        ExportPictureView dialog = new ExportPictureView();
        ExportPictureView.ButtonVisibility options = new ExportPictureView.ButtonVisibility();
        options.showDefault = true;
        options.showType1 = true;
        options.showType2 = true; // as for a canvas outside a room with the GIF panel closed
        dialog.setOptions(options);
        // Direct share is switched on only for the pixel-canvas case.
        dialog.setAllowDirectShare(pixelCanvas);
        dialog.setListener(new ExportPictureView.ExportListener() {
            public void onQuickExport(int type) {
                calls.add("quick " + type);
            }

            public void onExport(int type, ExportPictureView3.ExportPictureSizeType size) {
                calls.add("export " + type + " " + size);
            }

            // Left empty here: the first test records only quick exports and exports.
            public void onShareToPlatform(int result, int errorCode, Platform platform, boolean reported,
                                          ExportPictureView3.ExportPictureSizeType sizeType, ExportResult exportResult) {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "export");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theChosenFormatIsExportedAndAPixelCanvasSharesAtOnce() throws Exception {
        File cache = new File(FileHelper.getFolderPath(FileHelper.KIND_CACHE));
        cache.mkdirs();
        // File names are epoch milliseconds. 2 × 3600 × 1000 = 7,200,000 ms is two hours, past the
        // one-hour limit, while the second file is brand new.
        File old = new File(cache, (System.currentTimeMillis() - 2 * 3600 * 1000L) + ".png");
        File fresh = new File(cache, System.currentTimeMillis() + ".png");
        // createNewFile returns false if the file already exists, which would fail this check.
        assertTrue(old.createNewFile() && fresh.createNewFile());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExportPictureView dialog = show(activity, false);
        // Checked right after the dialog is shown, so the clean-up has already run by the time the
        // dialog is on screen.
        assertFalse(old.exists());
        assertTrue(fresh.exists());
        View root = dialog.getView();
        // Only showDefault, showType1 and showType2 were set, so button 3 stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.export_button_3).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.export_button_2).getVisibility());
        root.findViewById(R.id.export_button_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded is false once the dialog has removed itself after the choice was handed back.
        assertFalse(dialog.isAdded());

        show(activity, true).getView().findViewById(R.id.export_button_default).performClick();
        show(activity, true).getView().findViewById(R.id.export_button_2).performClick();
        // The first non-pixel click gives "export 2 ORIGINAL". In pixel mode the default button
        // gives "quick 0", while button 2 still goes through the normal export with the ORIGINAL
        // size.
        assertEquals(Arrays.asList("export 2 ORIGINAL", "quick 0", "export 2 ORIGINAL"), calls);
    }

    @Test
    public void sharingToAListedPlatformTellsTheUserHowTheShareWent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Platform> chosen = new ArrayList<>();
        // Reuses the ExportListener interface of the first dialog. Only onShareToPlatform matters
        // here.
        ExportPictureView3 dialog = new ExportPictureView3(); // as PaintActivity.onExport opens it
        dialog.setMode(0);
        dialog.setListener(new ExportPictureView.ExportListener() {
            public void onQuickExport(int type) { }

            public void onExport(int type, ExportPictureView3.ExportPictureSizeType size) { }

            public void onShareToPlatform(int result, int errorCode, Platform platform, boolean reported,
                                          ExportPictureView3.ExportPictureSizeType sizeType, ExportResult exportResult) {
                chosen.add(platform);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView platforms = dialog.platformList;
        // A measure spec of 0 is UNSPECIFIED with size 0. The explicit layout at 1000 x 200 binds
        // the first item's holder; without it, findViewHolderForAdapterPosition would return null.
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1000, 200);
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();

        chosen.get(0).share(new Platform.ShareParams()); // as PaintActivity.onShare does with the saved picture
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing toast into the text "null", so the assertion fails
        // plainly instead of throwing a NullPointerException.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("share service not available"));
    }
}
