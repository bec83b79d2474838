/*
 * Receives the bitmap that PaintView captures during a replay export and sends it to one of two
 * writers: format 2 goes through PaintView.writeToPSD with an ExportSaveCallback, and any other
 * format is saved by ImageLoader2 on a new background thread. Both routes share one
 * ExportFinishTask, which clears the activity's exporting flag and dismisses its dialog. Errors
 * reported through onExportMessage are posted to the UI thread as an ExportErrorTask.
 */
package net.evretro.hsj.activities;

import android.graphics.Bitmap;

import net.evretro.hsj.paint.PaintView;
import net.evretro.draw.utils.ImageLoader2;
import net.evretro.hsj.view.paint.ExportPictureView3;

public class ExportCallback implements PaintView.BitmapExportListener {
    public final ReplayActivity activity;
    public final int format;
    public final int exportOption;
    /**
     * Whether the capture used the canvas's full size; ExportErrorTask retries at a reduced size
     * only when this is true.
     */
    public final boolean fullSize;
    public final ExportPictureView3.ExportPictureSizeType sizeType;

    public ExportCallback(ReplayActivity activity, int format, int exportOption, boolean fullSize, ExportPictureView3.ExportPictureSizeType sizeType) {
        this.activity = activity;
        this.format = format;
        this.exportOption = exportOption;
        this.fullSize = fullSize;
        this.sizeType = sizeType;
    }

    @Override
    public void onExportProgress(Bitmap bitmap, int alphaCount, int transparentCount) {
    }

    @Override
    public void onBitmapReady(final Bitmap bitmap) {
        // One finish task serves both routes, so either route ends the export the same way.
        final ExportFinishTask finishTask = new ExportFinishTask(this);
        if (format == 2) {
            activity.paintView.writeToPSD(exportOption, bitmap, new ExportSaveCallback(this, finishTask));
        } else {
            new Thread(() -> saveAndNotify(bitmap, exportOption, format, finishTask)).start();
        }
    }

    /**
     * The finally block posts finish to the UI thread whether the save succeeds or throws, so the
     * exporting flag and the progress dialog are released in both cases.
     */
    private void saveAndNotify(Bitmap bitmap, int exportOption2, int format2, Runnable finish) {
        try {
            ImageLoader2.saveBitmap(bitmap, exportOption2, format2, 72, 95);
        } catch (Exception e) {

        } finally {
            activity.runOnUiThread(finish);
        }
    }

    @Override
    public void onExportMessage(String errorMessage) {
        activity.runOnUiThread(new ExportErrorTask(this, errorMessage));
    }

}
