/*
 * Receives the canvas export callbacks and turns the finished bitmap into a saved file. Mode 2
 * goes to PaintView.writeToPSD with a SaveResultCallback, and every other mode is encoded on a new
 * thread by PaintExportTask, which calls encodeBitmapForExport. The constructor captures all
 * export options once. Later callbacks and the helper classes ShowMessageTask, SaveResultCallback
 * and PaintExportTask read them back from this listener's fields. A finished save on either path
 * posts onFinish to the UI thread.
 */
package net.evretro.hsj.activities;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.draw.utils.ImageLoader2;
import net.evretro.hsj.view.paint.ExportPictureView;
import net.evretro.hsj.view.paint.ExportPictureView3;

class ExportListener implements PaintView.BitmapExportListener {
    final PaintActivity activity;
    /**
     * Mode 2 selects the PSD path here and also in ShowMessageTask and SaveResultCallback.
     */
    final int exportMode;
    final int width;
    final Runnable onFinish;
    final ExportPictureView.ShareCallback shareListener;
    final Platform platform;
    /**
     * Read by ShowMessageTask. When it is true and the mode isn't 2, an export message restarts
     * exportPicture instead of showing an error toast.
     */
    final boolean directSave;
    /**
     * Passed unchanged to exportPicture when ShowMessageTask restarts the export.
     */
    final boolean autoSave;
    final ExportPictureView3.ExportPictureSizeType sizeType;

    ExportListener(
            PaintActivity activity,
            int i,
            int i2,
            Runnable runnable,
            ExportPictureView.ShareCallback shareListener,
            Platform platform,
            boolean z,
            boolean z2,
            ExportPictureView3.ExportPictureSizeType exportPictureSizeType) {
        this.activity = activity;
        this.exportMode = i;
        this.width = i2;
        this.onFinish = runnable;
        this.shareListener = shareListener;
        this.platform = platform;
        this.directSave = z;
        this.autoSave = z2;
        this.sizeType = exportPictureSizeType;
    }

    @Override
    public void onExportMessage(String str) {
        // ShowMessageTask runs on the UI thread, where it clears the activity's exporting flag and
        // either shows the error or retries the export.
        activity.runOnUiThread(new ShowMessageTask(this, str));
    }

    @Override
    public void onExportProgress(Bitmap bitmap, int i, int i2) {
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // SaveResultCallback reports the PSD outcome later, shows the share dialog and runs
        // onFinish, so nothing else happens here.
        if (exportMode == 2) {
            activity.paintView.writeToPSD(this.width, bitmap, new SaveResultCallback(this));
            return;
        }
        final int i = this.width;
        final int i2 = this.exportMode;
        final ExportPictureView.ShareCallback shareListener = this.shareListener;
        final Platform platform = this.platform;
        final Runnable runnable = this.onFinish;
        // Encoding and writing run on a fresh thread instead of the caller's thread.
        // encodeBitmapForExport posts onFinish back to the UI thread.
        new Thread(
                new PaintExportTask(this, bitmap, i, i2, shareListener, platform, runnable))
                .start();
    }

    /**
     * Saves the bitmap at quality 100 with the drawing's PPI, then opens the share result dialog
     * with the saved path. An exception from saving or from the dialog is caught and dropped,
     * which skips the dialog, but the finally block still posts runnable to the UI thread.
     */
    public void encodeBitmapForExport(Bitmap bitmap, int i, int i2, ExportPictureView.ShareCallback shareListener, Platform platform, Runnable runnable) {
        try {
            DrawInfo drawInfo = activity.paintView.getDrawInfo();
            // Default PPI applies when there is no DrawInfo or its stored PPI is 0. For example, a
            // stored 72 replaces 300, while a stored 0 keeps 300.
            int ppi = 300;
            if (drawInfo != null) {
                int ppidata = drawInfo.getAutoSaveDrawDataBuilder().getPpi();
                if (ppidata != 0) {
                    ppi = ppidata;
                }
            }
            // The width and the export mode are passed through as the second and third arguments.
            String path = ImageLoader2.saveBitmap(bitmap, i, i2, ppi, 100);
            activity.showShareResultDialog(shareListener, platform, path, i, i2);
        } catch (Exception e) {
        } finally {
            // Runs on both success and failure, so the caller's completion step always reaches the
            // UI thread.
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Only the key's low byte 0xE3 survives the 0xFF masks, so every byte is XORed with it. For
     * example, 0 becomes 0xE3E3E3E3.
     */
    private static int xorIntBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        final int key = 0x49b7cde3;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (bytes[i]) ^ key;
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

    /** Runs off the main thread: writes the captured picture and shows where it went. */
    static final class PaintExportTask implements Runnable {
        final ExportListener owner;
        final Bitmap bitmap;
        final int width;
        final int exportMode;
        final ExportPictureView.ShareCallback shareListener;
        final Platform platform;
        final Runnable onFinish;

        PaintExportTask(ExportListener owner, Bitmap bitmap, int width, int exportMode, ExportPictureView.ShareCallback shareListener,
                        Platform platform, Runnable onFinish) {
            this.owner = owner;
            this.bitmap = bitmap;
            this.width = width;
            this.exportMode = exportMode;
            this.shareListener = shareListener;
            this.platform = platform;
            this.onFinish = onFinish;
        }

        @Override
        public void run() {
            // Only forwards the captured arguments. The save, the dialog and the UI posting all
            // happen in the owner's encodeBitmapForExport.
            owner.encodeBitmapForExport(bitmap, width, exportMode, shareListener, platform, onFinish);
        }
    }
}
