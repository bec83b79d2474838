/*
 * Loads the current draft once the GL context is valid and routes on the load result. -1 shows a
 * blocking failure dialog. 0 starts recovery, which rebuilds the canvas for single-player drafts
 * and starts a fresh canvas for multi-player ones. Any other value restores canvas size, rate
 * type, GIF frame rate and size statistics, then sizes the draft and calls recoverDraft. UI work
 * is posted to longHandler, and a run that finds no valid context parks itself in mPauseRunnable.
 */
package net.evretro.hsj.paint;

import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import net.evretro.draw.utils.ToastHelper;

import logupload.LogUploader;

import net.evretro.draw.utils.ResourceHelper;

import app.text.TextCodec;

public class PaintView$QueueLoadTask$DraftLoadTask implements Runnable {
    public final PaintView$QueueLoadTask queueLoadTask;

    public PaintView$QueueLoadTask$DraftLoadTask(PaintView$QueueLoadTask queueLoadTask) {
        this.queueLoadTask = queueLoadTask;
    }

    /**
     * Closes the activity; used as the load-failure dialog's button handler.
     */
    private void exitOnClick(View view) {
        queueLoadTask.paintView.finishActivity();
    }

    /**
     * Reports the draft's creation time and paint version to LogUploader under type 8 and the
     * draft folder name. SimpleDateFormat formats the parsed Long as epoch milliseconds, and a
     * creation time that is not a number is reported as the empty fallback.
     */
    private void recordDraftVersion(ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfoBuilder) {
        String fallback = "";
        String pattern = TextCodec.decryptText("");
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        String createTime = "";

        try {
            createTime = format.format(Long.parseLong(exportDraftInfoBuilder.getCreateTime()));
        } catch (NumberFormatException e) {
            createTime = fallback;
        }

        String prefix = TextCodec.decryptText("");
        String separator = TextCodec.decryptText("");
        String message = prefix + createTime + separator + exportDraftInfoBuilder.getPaintVer() + TextCodec.decryptText("");
        LogUploader.getInstance().reportError(8, queueLoadTask.paintView.mDrawInfo.getFolderName(), message);
    }

    private void showLoadFailedDialog() {
        (new CommonDialog.Builder(queueLoadTask.paintView.mContext)).setMessage(TextCodec.decryptText("")).setMessageGravity(17).setPositiveButton(2131822208, (view) -> {
            this.exitOnClick(view);
        }).setCancelable(false).setCanceledOnTouchOutside(false).create().show();
    }

    @Override
    public void run() {
        if (!queueLoadTask.paintView.checkGLContextValid()) {
            // Run again once the GL context is available
            queueLoadTask.paintView.mPauseRunnable.add(this);
        } else {
            // loadResult stays 0 when mDrawInfo is null. For single-player drafts that leads below
            // to an error toast and finishActivity; for multi-player drafts it leads to a fresh
            // canvas. load receives true only for load mode 3.
            int loadResult = 0;
            if (queueLoadTask.paintView.mDrawInfo != null) {
                loadResult = queueLoadTask.paintView.mDrawInfo.load(queueLoadTask.paintView.paintVariables.getLoadMode() == 3);
            }

            if (loadResult == -1) {
                queueLoadTask.paintView.longHandler.post(() -> {
                    this.showLoadFailedDialog();
                });
            } else if (loadResult == 0) {
                if (!queueLoadTask.paintView.paintVariables.isMultiPlayer()) {
                    if (queueLoadTask.paintView.mDrawInfo != null && queueLoadTask.paintView.mDrawInfo.getExportDraftInfo() != null) {
                        final ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo = queueLoadTask.paintView.mDrawInfo.getExportDraftInfo();
                        int canvasWidth = exportDraftInfo.getCanvasWidth();
                        int canvasHeight = exportDraftInfo.getCanvasHeight();
                        // getRateType must be a valid CanvasRateType ordinal, because it indexes
                        // values() directly; the same holds in the loaded-draft branch.
                        DrawModel.DrawData.CanvasRateType rateType = DrawModel.DrawData.CanvasRateType.values()[exportDraftInfo.getRateType()];
                        queueLoadTask.paintView.longHandler.post(() -> {
                            this.recordDraftVersion(exportDraftInfo);
                        });
                        String layerFolderPath = queueLoadTask.paintView.mDrawInfo.getLayerFolderPath();
                        File[] layerFiles = (new File(layerFolderPath)).listFiles();
                        // Recovery needs a positive recorded size and at least one file in the
                        // layer folder. listFiles returns null when the folder is missing, which
                        // also ends the load.
                        if (canvasWidth > 0 && canvasHeight > 0 && layerFiles != null && layerFiles.length > 0) {
                            queueLoadTask.paintView.longHandler.post(new PaintView$QueueLoadTask$DraftLoadTask$CanvasRecoveryDialogTask(this, canvasWidth, canvasHeight, rateType, layerFiles));
                        } else {
                            ToastHelper.show(ResourceHelper.getString(2131821870), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                            queueLoadTask.paintView.finishActivity();
                        }
                    } else {
                        ToastHelper.show(ResourceHelper.getString(2131821870), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        queueLoadTask.paintView.finishActivity();
                    }
                } else {
                    // Multi-player drafts are not rebuilt from files. The loading dialog is
                    // dismissed and mHasInitMultiPlayerCanvas is reset before the canvas is
                    // initialised again.
                    queueLoadTask.paintView.dismissLoadingDialogOnUiThread();
                    queueLoadTask.paintView.mHasInitMultiPlayerCanvas = false;
                    queueLoadTask.paintView.initMultiPlayerCanvas(null, true);
                }
            } else {
                // Any other result means the draft loaded. Export info, the main draw data and the
                // auto-save draw data are reconciled before the canvas is sized.
                ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo = queueLoadTask.paintView.mDrawInfo.getExportDraftInfo();
                DrawModel.DrawData.Builder drawDataBuilder = queueLoadTask.paintView.mDrawInfo.getDrawDataBuilder();
                DrawModel.DrawData.Builder autoSaveDrawDataBuilder = queueLoadTask.paintView.mDrawInfo.getAutoSaveDrawDataBuilder();
                // Course info pending on the view is copied into the draft and then cleared, so a
                // later load does not apply it again.
                if (queueLoadTask.paintView.mCourseInfo != null) {
                    exportDraftInfo.setLessonId(queueLoadTask.paintView.mCourseInfo.getId());
                    exportDraftInfo.setLessonName(queueLoadTask.paintView.mCourseInfo.getName());
                    queueLoadTask.paintView.mCourseInfo = null;
                }

                DrawModel.GifAllFrameData gifAllFrameData = drawDataBuilder.getGifAllFrameData();
                // A positive auto-save frame rate takes priority over the main draw data's rate.
                // Example: auto-save 0 and main 12 gives 12, while auto-save 8 and main 12 gives
                // 8. The frame data itself always comes from the main draw data.
                int frameRate = autoSaveDrawDataBuilder.getGifAllFrameData().getFrameRate();
                if (frameRate <= 0) {
                    frameRate = gifAllFrameData.getFrameRate();
                }

                if (frameRate > 0) {
                    queueLoadTask.paintView.mGifMakeData.setFrameDataBuilder(gifAllFrameData.toBuilder().setFrameRate(frameRate));
                } else {
                    // Older drafts only store the frame interval; derive a rate between 1 and 24
                    float frameIntervalTime = gifAllFrameData.getFrameIntervalTime();
                    if (frameIntervalTime > 0.0F) {
                        // Example: an interval of 0.1 gives round(10) = 10, 0.02 gives 50 clamped
                        // to 24, and 3 gives 0 raised to 1. With no positive interval the frame
                        // data builder is left unchanged.
                        int roundedRate = Math.round(1.0F / frameIntervalTime);
                        if (roundedRate < 1) {
                            roundedRate = 1;
                        } else if (roundedRate > 24) {
                            roundedRate = 24;
                        }

                        queueLoadTask.paintView.mGifMakeData.setFrameDataBuilder(gifAllFrameData.toBuilder().setFrameRate(roundedRate));
                    }
                }

                int canvasWidth;
                int canvasHeight;
                DrawModel.DrawData.CanvasRateType rateType;
                // When the auto-save data has no initial canvas width, size and statistics come
                // from the export info and are written back into both records; otherwise the main
                // draw data supplies the size.
                if (autoSaveDrawDataBuilder.getInitCanvasWidth() == 0) {
                    canvasWidth = exportDraftInfo.getCanvasWidth();
                    canvasHeight = exportDraftInfo.getCanvasHeight();
                    rateType = DrawModel.DrawData.CanvasRateType.values()[exportDraftInfo.getRateType()];
                    // Negative stored sizes fall back to the window size, which is also saved into
                    // the export info.
                    if (canvasWidth < 0 || canvasHeight < 0) {
                        canvasWidth = queueLoadTask.paintView.windowWidth;
                        canvasHeight = queueLoadTask.paintView.windowHeight;
                        exportDraftInfo.setCanvasWidth(canvasWidth);
                        exportDraftInfo.setCanvasHeight(queueLoadTask.paintView.windowHeight);
                    }

                    autoSaveDrawDataBuilder.setCanvasWidth(canvasWidth);
                    autoSaveDrawDataBuilder.setCanvasHeight(canvasHeight);
                    int layersCount = drawDataBuilder.getLayersCount();
                    // Memory is estimated at 4 bytes per pixel per layer and computed in long. For
                    // example, 100 layers at 4096x4096 give 6,710,886,400, which would overflow an
                    // int.
                    long memory = (long)layersCount * 4L * (long)canvasWidth * (long)canvasHeight;
                    int maxSize = Math.max(canvasWidth, canvasHeight);
                    // Initial size and rate fields are filled only when unset, so a recorded
                    // initial value is kept. Maximum values only grow, while the current layer
                    // count and final memory are always overwritten.
                    if (exportDraftInfo.getInitCanvasWidth() == 0) {
                        exportDraftInfo.setInitCanvasWidth(canvasWidth);
                    }

                    if (exportDraftInfo.getInitCanvasHeight() == 0) {
                        exportDraftInfo.setInitCanvasHeight(canvasHeight);
                    }

                    if (exportDraftInfo.getRateType() <= 0) {
                        exportDraftInfo.setRateType(DrawModel.DrawData.CanvasRateType.SELF_DEFINE.ordinal());
                    }

                    if (exportDraftInfo.getInitRateType() <= 0) {
                        exportDraftInfo.setInitRateType(exportDraftInfo.getRateType());
                    }

                    if (exportDraftInfo.getMaxLayerCount() < layersCount) {
                        exportDraftInfo.setMaxLayerCount(layersCount);
                    }

                    exportDraftInfo.setLayerCount(layersCount);
                    if (exportDraftInfo.getMaxMem() < memory) {
                        exportDraftInfo.setMaxMem(memory);
                    }

                    exportDraftInfo.setFinalMem(memory);
                    if (exportDraftInfo.getMaxCanvasSize() < maxSize) {
                        exportDraftInfo.setMaxCanvasSize(maxSize);
                    }

                    if (autoSaveDrawDataBuilder.getMaxLayerCount() < layersCount) {
                        autoSaveDrawDataBuilder.setMaxLayerCount(layersCount);
                    }

                    if (autoSaveDrawDataBuilder.getMaxMem() < memory) {
                        autoSaveDrawDataBuilder.setMaxMem(memory);
                    }

                    autoSaveDrawDataBuilder.setFinalMem(memory);
                    if (autoSaveDrawDataBuilder.getInitCanvasWidth() == 0) {
                        autoSaveDrawDataBuilder.setInitCanvasWidth(canvasWidth);
                    }

                    if (autoSaveDrawDataBuilder.getInitCanvasHeight() == 0) {
                        autoSaveDrawDataBuilder.setInitCanvasHeight(canvasHeight);
                    }

                    // An Unknown auto-save rate type becomes SELF_DEFINE, and the initial rate
                    // copies it when that is also Unknown.
                    if (autoSaveDrawDataBuilder.getCanvasRateType() == DrawModel.DrawData.CanvasRateType.Unknown) {
                        autoSaveDrawDataBuilder.setCanvasRateType(DrawModel.DrawData.CanvasRateType.SELF_DEFINE);
                    }

                    if (autoSaveDrawDataBuilder.getInitRateType() == DrawModel.DrawData.CanvasRateType.Unknown) {
                        autoSaveDrawDataBuilder.setInitRateType(autoSaveDrawDataBuilder.getCanvasRateType());
                    }

                    if (autoSaveDrawDataBuilder.getMaxCanvasSize() < maxSize) {
                        autoSaveDrawDataBuilder.setMaxCanvasSize(maxSize);
                    }
                } else {
                    // Here the size comes from the main draw data. When isFixDraft is set the
                    // initial rate type is used instead of the current one.
                    canvasWidth = drawDataBuilder.getCanvasWidth();
                    canvasHeight = drawDataBuilder.getCanvasHeight();
                    if (queueLoadTask.paintView.paintVariables.isFixDraft()) {
                        rateType = drawDataBuilder.getInitRateType();
                    } else {
                        rateType = drawDataBuilder.getCanvasRateType();
                    }
                }

                // Both dimensions must fit mMaxTextureSize, otherwise the load ends with an error
                // toast and closes the activity. A width or height of 0 passes this check and is
                // then replaced by the initial size: from export info when both initial values are
                // set, else from the auto-save data.
                if (canvasWidth <= queueLoadTask.paintView.mMaxTextureSize && canvasHeight <= queueLoadTask.paintView.mMaxTextureSize) {
                    if (canvasWidth == 0 || canvasHeight == 0) {
                        if (exportDraftInfo.getInitCanvasWidth() != 0 && exportDraftInfo.getInitCanvasHeight() != 0) {
                            canvasWidth = exportDraftInfo.getInitCanvasWidth();
                            canvasHeight = exportDraftInfo.getInitCanvasHeight();
                        } else {
                            canvasWidth = autoSaveDrawDataBuilder.getInitCanvasWidth();
                            canvasHeight = autoSaveDrawDataBuilder.getInitCanvasHeight();
                        }
                    }

                    // An Unknown rate type falls back to the auto-save data's initial rate type.
                    if (rateType == DrawModel.DrawData.CanvasRateType.Unknown) {
                        rateType = autoSaveDrawDataBuilder.getInitRateType();
                    }

                    // The photo count is computed once per draft: getPhotosPath fills the photo
                    // list, its size is stored, and the HasSetPicCount flag stops later loads from
                    // counting again.
                    if (!autoSaveDrawDataBuilder.getHasSetPicCount()) {
                        ArrayList<String> photoPaths = new ArrayList<>();
                        ArrayList<String> otherPaths = new ArrayList<>();
                        queueLoadTask.paintView.getPhotosPath(photoPaths, otherPaths);
                        autoSaveDrawDataBuilder.setHasSetPicCount(true);
                        autoSaveDrawDataBuilder.setPicCount(photoPaths.size());
                    }

                    if (autoSaveDrawDataBuilder.getPixelCanvas()) {
                        queueLoadTask.paintView.initPixelBrush();
                    }

                    queueLoadTask.paintView.setDraftSize(canvasWidth, canvasHeight, rateType, false);
                    if (queueLoadTask.paintView.paintEventListener != null) {
                        queueLoadTask.paintView.paintEventListener.onDraftLoaded();
                    }

                    queueLoadTask.paintView.recoverDraft();
                } else {
                    ToastHelper.show(ResourceHelper.getString(2131823313), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    queueLoadTask.paintView.finishActivity();
                }
            }

        }
    }
}
