/*
 * Loads the stored draft into the paint view on its event queue and parks itself in mPauseRunnable
 * while the GL context is invalid. On a failed load, a single-player draft either closes the
 * activity or posts ConfirmDialogTask to offer a rebuild, and a multi-player draft starts a fresh
 * shared canvas. On success it settles frame rate, canvas size, rate type and size statistics
 * across the export info and both draw-data builders, then calls setDraftSize and recoverDraft.
 */
package net.evretro.hsj.paint;

import java.io.File;
import java.util.ArrayList;

import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;

/**
 * 运行时加载草稿的任务
 */
class LoadDraftTask implements Runnable {
    final QueueLoadTask queueLoadTask;

    LoadDraftTask(QueueLoadTask queueLoadTask) {
        this.queueLoadTask = queueLoadTask;
    }

    // 按字节异或还原整数
    private static int unscramble(int value) {
        // Byte-wise XOR with only the key's lowest byte taking effect; the results here are passed
        // to ResourceHelper.getString.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xe064d621;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void run() {
        // The task adds itself to mPauseRunnable and loads nothing on this pass.
        if (!queueLoadTask.paintView.checkGLContextValid()) {
            queueLoadTask.paintView.mPauseRunnable.add(this);
            return;
        }

        boolean loadError = queueLoadTask.paintView.mDrawInfo == null ||
                !queueLoadTask.paintView.mDrawInfo.load();
        if (loadError) {
            if (!queueLoadTask.paintView.paintVariables.isMultiPlayer()) {
                int errorMsg = unscramble(1580212919);
                // With no draw info or export info there is nothing to rebuild from, so the error
                // toast is shown and the activity closes.
                if (queueLoadTask.paintView.mDrawInfo == null ||
                        queueLoadTask.paintView.mDrawInfo.getExportDraftInfo() == null) {
                    ToastHelper.showToast(ResourceHelper.getString(errorMsg),
                            ToastHelper.ToastType.ERROR);
                    queueLoadTask.paintView.finishActivity();
                } else {
                    ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo =
                            queueLoadTask.paintView.mDrawInfo.getExportDraftInfo();
                    int width = exportDraftInfo.getCanvasWidth();
                    int height = exportDraftInfo.getCanvasHeight();
                    // getRateType is used as an index into CanvasRateType.values(), so it must be
                    // a valid ordinal.
                    DrawModel.DrawData.CanvasRateType canvasRateType =
                            DrawModel.DrawData.CanvasRateType.values()[exportDraftInfo.getRateType()];
                    String layerDir = queueLoadTask.paintView.mDrawInfo.getLayerFolderPath();
                    // listFiles returns null when the folder is missing or unreadable; that, an
                    // empty folder or a non-positive side all end the activity.
                    File[] layerFiles = new File(layerDir).listFiles();
                    if (width <= 0 || height <= 0 || layerFiles == null || layerFiles.length <= 0) {
                        ToastHelper.showToast(ResourceHelper.getString(errorMsg),
                                ToastHelper.ToastType.ERROR);
                        queueLoadTask.paintView.finishActivity();
                    } else {
                        // The dialog task goes to longHandler, not the event queue; its button
                        // later brings ImportLayersTask back onto the event queue.
                        queueLoadTask.paintView.longHandler.post(
                                new ConfirmDialogTask(this, width, height, canvasRateType, layerFiles));
                    }
                }
            } else {
                // Multi-player drafts get no rebuild dialog. The loading dialog is dismissed, and
                // the shared canvas is initialised again after mHasInitMultiPlayerCanvas is
                // cleared.
                queueLoadTask.paintView.dismissLoadingDialogOnUiThread();
                queueLoadTask.paintView.mHasInitMultiPlayerCanvas = false;
                queueLoadTask.paintView.initMultiPlayerCanvas(null, true);
            }
            return;
        }

        ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo =
                queueLoadTask.paintView.mDrawInfo.getExportDraftInfo();
        DrawModel.DrawData.Builder drawData =
                queueLoadTask.paintView.mDrawInfo.getDrawDataBuilder();
        DrawModel.DrawData.Builder autoSaveDrawData =
                queueLoadTask.paintView.mDrawInfo.getAutoSaveDrawDataBuilder();
        // Course id and name are copied into the export info. mCourseInfo is then nulled so a
        // later load does not copy them again.
        if (queueLoadTask.paintView.mCourseInfo != null) {
            exportDraftInfo.setLessonId(queueLoadTask.paintView.mCourseInfo.getId());
            exportDraftInfo.setLessonName(queueLoadTask.paintView.mCourseInfo.getName());
            queueLoadTask.paintView.mCourseInfo = null;
        }
        DrawModel.GifAllFrameData gifData = drawData.getGifAllFrameData();
        // The frame rate prefers the auto-save value, then the main GIF data. For example,
        // auto-save 0 and GIF 12 give 12, which replaces the rate in a copy of the main frame
        // data.
        int frameRate = autoSaveDrawData.getGifAllFrameData().getFrameRate();
        if (frameRate <= 0)
            frameRate = gifData.getFrameRate();
        if (frameRate > 0) {
            queueLoadTask.paintView.mGifMakeData.setAllFrameData(gifData.toBuilder().setFrameRate(frameRate));
        } else if (gifData.getFrameIntervalTime() > 0) {
            // With no positive rate, one is derived as round(1 / interval) and clamped to 1..24,
            // so a computed 30 becomes 24. If the interval is not positive either, mGifMakeData is
            // left as it was.
            frameRate = gifData.getFrameIntervalTime() <= 0 ?
                    1 : Math.round(1 / gifData.getFrameIntervalTime());
            if (frameRate < 1) {
                frameRate = 1;
            } else if (frameRate > 24) {
                frameRate = 24;
            }
            queueLoadTask.paintView.mGifMakeData.setAllFrameData(gifData.toBuilder().setFrameRate(frameRate));
        }

        int canvasWidth = 0;
        int canvasHeight = 0;
        DrawModel.DrawData.CanvasRateType canvasRateType;
        // When the auto-save data has no initial width, size and statistics are seeded from the
        // export info. Otherwise the main draw data supplies the size and rate type.
        if (autoSaveDrawData.getInitCanvasWidth() == 0) {
            canvasWidth = exportDraftInfo.getCanvasWidth();
            canvasHeight = exportDraftInfo.getCanvasHeight();
            canvasRateType = DrawModel.DrawData.CanvasRateType
                    .values()[exportDraftInfo.getRateType()];
            // Negative sides fall back to the window size. A side of 0 passes through here and is
            // replaced after the texture-size check.
            if (canvasWidth < 0 || canvasHeight < 0) {
                canvasWidth = queueLoadTask.paintView.windowWidth;
                canvasHeight = queueLoadTask.paintView.windowHeight;
                exportDraftInfo.setCanvasWidth(canvasWidth);
                exportDraftInfo.setCanvasHeight(queueLoadTask.paintView.windowHeight);
            }
            autoSaveDrawData.setCanvasWidth(canvasWidth);
            autoSaveDrawData.setCanvasHeight(canvasHeight);
            int layerCount = drawData.getLayersCount();
            // layerCount is widened to long before multiplying at 4 bytes per pixel per layer. 3
            // layers at 1000x800 give 9,600,000, and 40 layers at 4096x4096 give 2,684,354,560,
            // which would overflow an int.
            long finalMem = (long) layerCount * 4 * canvasWidth * canvasHeight;
            int maxCanvasSize = canvasWidth > canvasHeight ? canvasWidth : canvasHeight;
            // Unset fields get defaults, while the max fields are only raised here, so a larger
            // value from an earlier load is kept.
            if (exportDraftInfo.getInitCanvasWidth() == 0)
                exportDraftInfo.setInitCanvasWidth(canvasWidth);
            if (exportDraftInfo.getInitCanvasHeight() == 0)
                exportDraftInfo.setInitCanvasHeight(canvasHeight);
            // A non-positive rate type becomes SELF_DEFINE's ordinal, and the initial rate type
            // then copies whatever rate type is set.
            if (exportDraftInfo.getRateType() <= 0)
                exportDraftInfo.setRateType(DrawModel.DrawData.CanvasRateType.SELF_DEFINE.ordinal());
            if (exportDraftInfo.getInitRateType() <= 0)
                exportDraftInfo.setInitRateType(exportDraftInfo.getRateType());
            if (exportDraftInfo.getMaxLayerCount() < layerCount)
                exportDraftInfo.setMaxLayerCount(layerCount);
            exportDraftInfo.setLayerCount(layerCount);
            if (exportDraftInfo.getMaxMem() < finalMem)
                exportDraftInfo.setMaxMem(finalMem);
            exportDraftInfo.setFinalMem(finalMem);
            if (exportDraftInfo.getMaxCanvasSize() < maxCanvasSize)
                exportDraftInfo.setMaxCanvasSize(maxCanvasSize);
            if (autoSaveDrawData.getMaxLayerCount() < layerCount)
                autoSaveDrawData.setMaxLayerCount(layerCount);
            if (autoSaveDrawData.getMaxMem() < finalMem)
                autoSaveDrawData.setMaxMem(finalMem);
            autoSaveDrawData.setFinalMem(finalMem);
            if (autoSaveDrawData.getInitCanvasWidth() == 0)
                autoSaveDrawData.setInitCanvasWidth(canvasWidth);
            if (autoSaveDrawData.getInitCanvasHeight() == 0)
                autoSaveDrawData.setInitCanvasHeight(canvasHeight);
            // Unknown rate types in the auto-save data become SELF_DEFINE, and the initial rate
            // type follows the current one.
            if (autoSaveDrawData.getCanvasRateType() == DrawModel.DrawData.CanvasRateType.Unknown)
                autoSaveDrawData.setCanvasRateType(DrawModel.DrawData.CanvasRateType.SELF_DEFINE);
            if (autoSaveDrawData.getInitRateType() == DrawModel.DrawData.CanvasRateType.Unknown)
                autoSaveDrawData.setInitRateType(autoSaveDrawData.getCanvasRateType());
            if (autoSaveDrawData.getMaxCanvasSize() < maxCanvasSize)
                autoSaveDrawData.setMaxCanvasSize(maxCanvasSize);
        } else {
            canvasWidth = drawData.getCanvasWidth();
            canvasHeight = drawData.getCanvasHeight();
            // With isFixDraft set the initial rate type is used, otherwise the current canvas rate
            // type. ReloadDraftTask clears this flag before reloading.
            if (queueLoadTask.paintView.paintVariables.isFixDraft()) {
                canvasRateType = drawData.getInitRateType();
            } else {
                canvasRateType = drawData.getCanvasRateType();
            }
        }

        // A side above mMaxTextureSize is rejected with an error toast before any resizing, and
        // the activity closes.
        if (canvasWidth > queueLoadTask.paintView.mMaxTextureSize ||
                canvasHeight > queueLoadTask.paintView.mMaxTextureSize) {
            ToastHelper.showToast(ResourceHelper.getString(unscramble(1580213952)),
                    ToastHelper.ToastType.ERROR);
            queueLoadTask.paintView.finishActivity();
            return;
        }
        // A zero side is replaced by the export info's initial size when both of its sides are
        // set, and otherwise by the auto-save initial size.
        if (canvasWidth == 0 || canvasHeight == 0) {
            if (exportDraftInfo.getInitCanvasWidth() == 0 || exportDraftInfo.getInitCanvasHeight() == 0) {
                canvasWidth = autoSaveDrawData.getInitCanvasWidth();
                canvasHeight = autoSaveDrawData.getInitCanvasHeight();
            } else {
                canvasWidth = exportDraftInfo.getInitCanvasWidth();
                canvasHeight = exportDraftInfo.getInitCanvasHeight();
            }
        }
        if (canvasRateType == DrawModel.DrawData.CanvasRateType.Unknown)
            canvasRateType = autoSaveDrawData.getInitRateType();
        // The picture count is computed once per draft: getPhotosPath fills both lists and the
        // size of photosPath is stored. The flag then keeps later loads from counting again.
        if (!autoSaveDrawData.getHasSetPicCount()) {
            ArrayList<String> photosPath = new ArrayList<>();
            ArrayList<String> photos = new ArrayList<>();
            queueLoadTask.paintView.getPhotosPath(photosPath, photos);
            autoSaveDrawData.setHasSetPicCount(true);
            autoSaveDrawData.setPicCount(photosPath.size());
        }
        // Pixel canvases set up their pixel brush before the draft size is applied and
        // recoverDraft runs.
        if (autoSaveDrawData.getPixelCanvas()) {
            queueLoadTask.paintView.initPixelBrush();
        }
        queueLoadTask.paintView.setDraftSize(canvasWidth, canvasHeight, canvasRateType, false);
        queueLoadTask.paintView.recoverDraft();
    }
}
