/*
 * Receives the result of a bitmap export from the paint view and sends it on by format. Format 2
 * goes to the paint view's PSD writer, and any other format goes to a ReplayFrameTask2 started on
 * a new thread. Failures are posted to the UI thread as an ExportErrorTask. Each path is handed
 * the same ExportDoneTask, which ends the export.
 */
package net.evretro.hsj.activities;

import android.graphics.Bitmap;

import net.evretro.hsj.paint.PaintView;
import net.evretro.draw.utils.ImageFolderLoader;
import net.evretro.hsj.view.paint.ExportPictureView3;

class ExportCaptureCallback implements PaintView.BitmapExportListener {

    final int format;
    final int sizeParam;
    final boolean useCanvasSize;
    final ExportPictureView3.ExportPictureSizeType sizeType;
    final ReplayActivity activity;

    ExportCaptureCallback(ReplayActivity paintActivity, int i, int i2, boolean z, ExportPictureView3.ExportPictureSizeType exportPictureSizeType) {
        activity = paintActivity;
        format = i;
        sizeParam = i2;
        useCanvasSize = z;
        sizeType = exportPictureSizeType;
    }

    private static int unscrambleInt(int value) {
        int[] encrypted =
                new int[] {(value & 0xFF), (value >> 8 & 0xFF), (value >> 16 & 0xFF),
                        (value >> 24 & 0xFF)};
        for (int index = 0; index < encrypted.length; index++) {
            encrypted[index] = encrypted[index] ^ 0x2da7bb24;
        }
        return (encrypted[0] & 0xFF) | (encrypted[1] & 0xFF) << 8 | (encrypted[2] & 0xFF) << 16
                | (encrypted[3] & 0xFF) << 24;
    }

    @Override
    public void onExportFailed(String s) {
        activity.runOnUiThread(new ExportErrorTask(this, s));
    }

    @Override
    public void onBitmapTile(Bitmap bitmap, int i, int i2) {
    }

    @Override
    public void onBitmapCaptured(final Bitmap bitmap) {
        // One done task is built here and passed to whichever writer runs, so both formats finish
        // the export the same way.
        final ExportDoneTask doneTask = new ExportDoneTask(this);
        if (format == 2) {
            activity.paintView.writeToPSD(sizeParam, bitmap, new ExportSaveCallback(this, doneTask));
        } else {
            ReplayFrameTask2 task = new ReplayFrameTask2(this, bitmap, sizeParam, format, doneTask);
            new Thread(task).start();
        }
    }

    /**
     * The runnable is posted from the finally block, so a failed save still reaches the UI thread
     * and ends the export; the exception is not passed on.
     */
    public void compressBitmap(Bitmap bitmap, int i, int i2, Runnable runnable) {
        try {
            ImageFolderLoader.saveBitmap(bitmap, i, i2, 72, 95);
        } catch (Exception e) {
        } finally {
            activity.runOnUiThread(runnable);
        }
    }

}
