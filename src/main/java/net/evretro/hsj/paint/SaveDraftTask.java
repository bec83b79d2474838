/*
 * Writes the draft to storage on the paint view's event queue after AutoSaveStartTask has marked
 * the view as saving, and re-posts itself every 500 ms through QueueRunnableTask while the replay
 * manager is busy. It refreshes export info and statistics, saves the draw info, tidies photos,
 * auto-save files and textures, and for a compressed manual save writes the cover and each layer
 * in row chunks. Outcomes reach draftListener through tasks posted on longHandler. The finally
 * block clears the saving flags and, for a manual save, replays paint data held back during the
 * save.
 */
package net.evretro.hsj.paint;

import android.util.SparseArray;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.StringDecrypter;
import app.draft.db.DraftDao;
import layer.PaintLayer;
import net.evretro.hsj.paint.manager.CacheManager;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.paint.utils.CompressedFileStore;
import net.evretro.hsj.paint.utils.MemoryUtils;
import net.evretro.draw.utils.StorageUtils;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;

/**
 * 保存草稿的任务
 */
class SaveDraftTask implements Runnable {
    final AutoSaveStartTask autoSaveStartTask;

    SaveDraftTask(AutoSaveStartTask autoSaveStartTask) {
        this.autoSaveStartTask = autoSaveStartTask;
    }

    // 按字节异或还原整数
    private static int unscramble(int value) {
        // Same byte-wise XOR as the other tasks; only the key's lowest byte affects the result.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x1ef778ce;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void run() {
        // A missing replay manager counts as idle. A busy one sends the task to the retry branch
        // with the saving flags still set.
        if (autoSaveStartTask.saveDraftCallback.paintView.replayManager == null ||
                autoSaveStartTask.saveDraftCallback.paintView.replayManager.isIdle()) {
            try {

                // This early return, like the one after a failed save, still runs the finally
                // block, so PaintViewStateTaskA is posted and the flags are reset; the listener
                // also gets onLoadError(0).
                if (!autoSaveStartTask.saveDraftCallback.paintView.checkGLContextValid()) {
                    ToastHelper.showToastRes(unscramble(-1310732741),
                            ToastHelper.ToastType.WARNING);
                    if (autoSaveStartTask.saveDraftCallback.draftListener != null) {
                        autoSaveStartTask.saveDraftCallback.draftListener.onLoadError(0);
                    }
                    return;
                }

                // Single-player drafts clear a non-empty selection before saving. userParamsMap
                // must hold an entry for MINE_KEY, since its selectionArea is read without a null
                // check.
                if (!autoSaveStartTask.saveDraftCallback.paintView.isMultiPlayerDraft()) {
                    if (!autoSaveStartTask.saveDraftCallback.paintView.mPaintParams.userParamsMap
                            .get(autoSaveStartTask.saveDraftCallback.paintView.MINE_KEY)
                            .selectionArea.isEmpty()) {
                        autoSaveStartTask.saveDraftCallback.paintView.clearSelectionArea(
                                autoSaveStartTask.saveDraftCallback.paintView.MINE_KEY,
                                autoSaveStartTask.saveDraftCallback.paintView.mMineUserId,
                                autoSaveStartTask.saveDraftCallback.paintView.getGifMakeData()
                                        .getSelectedFrameId(), false, true, false);
                    }
                }

                ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo =
                        autoSaveStartTask.saveDraftCallback.paintView.mDrawInfo
                                .getExportDraftInfo();

                // isAutoSave is written false for the file save. An auto-save sets it true again
                // later, just before DraftDao.saveDrawInfo.
                exportDraftInfo.setIsAutoSave(false);
                exportDraftInfo.setModifyTime(System.currentTimeMillis());
                exportDraftInfo.setPaintVer(31);
                // Layer compression is flagged only for a manual save with compress set, the same
                // condition under which the layer files are written below.
                if (!autoSaveStartTask.saveDraftCallback.autoSave
                        && autoSaveStartTask.saveDraftCallback.compress) {
                    exportDraftInfo.setCompressLayerData(true);
                    exportDraftInfo.setCompressLayerType(2);
                }

                exportDraftInfo.setCanvasWidth(
                        autoSaveStartTask.saveDraftCallback.paintView.mWidth);
                exportDraftInfo.setCanvasHeight(
                        autoSaveStartTask.saveDraftCallback.paintView.mHeight);
                exportDraftInfo.setCoverWidth(
                        autoSaveStartTask.coverWidth);
                exportDraftInfo.setCoverHeight(
                        autoSaveStartTask.coverHeight);

                DrawModel.DrawData.Builder autoSaveDrawData =
                        autoSaveStartTask.saveDraftCallback.paintView.mDrawInfo
                                .getAutoSaveDrawDataBuilder();
                // The statistics are copied from the auto-save data rather than recomputed; only
                // the layer count comes from the live layerManager.
                int layerCount = autoSaveStartTask.saveDraftCallback.paintView.layerManager.getLayerCount();
                long finalMemory = autoSaveDrawData.getFinalMem();
                long maxMemory = autoSaveDrawData.getMaxMem();
                int maxCanvasSize = autoSaveDrawData.getMaxCanvasSize();
                int maxLayerCount = autoSaveDrawData.getMaxLayerCount();

                autoSaveDrawData.setCanvasWidth(
                        autoSaveStartTask.saveDraftCallback.paintView.mWidth);
                autoSaveDrawData.setCanvasHeight(
                        autoSaveStartTask.saveDraftCallback.paintView.mHeight);

                exportDraftInfo.setLayerCount(layerCount);
                exportDraftInfo.setMaxLayerCount(maxLayerCount);
                exportDraftInfo.setFinalMem(finalMemory);
                exportDraftInfo.setMaxMem(maxMemory);
                exportDraftInfo.setMaxCanvasSize(maxCanvasSize);
                exportDraftInfo.setLastSaveSynPos(exportDraftInfo.getSyncPos());

                // The user's redo/undo fragments, the last and transfer fragments, all GIF frame
                // data and the layers go into one SaveStorageData for save to write.
                DrawInfo.SaveStorageData data = autoSaveStartTask.saveDraftCallback.paintView.mDrawInfo.
                        saveData(autoSaveStartTask.saveDraftCallback.paintView.MINE_KEY,
                                autoSaveStartTask.saveDraftCallback.paintView.getRedoUndoActionFragments(
                                        autoSaveStartTask.saveDraftCallback.paintView.MINE_KEY,
                                        false),
                                autoSaveStartTask.saveDraftCallback.paintView.getLastActionFragments(),
                                autoSaveStartTask.saveDraftCallback.paintView.getTransferActionFragments(),
                                autoSaveStartTask.saveDraftCallback.paintView.mGifMakeData.getAllFrameData(),
                                autoSaveStartTask.saveDraftCallback.paintView.layerManager,
                                false);
                int result = autoSaveStartTask.saveDraftCallback.paintView.mDrawInfo.save(data);
                // Any non-zero result ends the save and is reported through PaintViewStateIntTask.
                // Results of 4 or more also zero the unsaved count, as success does.
                if (result != 0) {
                    autoSaveStartTask.saveDraftCallback.paintView.longHandler
                            .post(new PaintViewStateIntTask(autoSaveStartTask.saveDraftCallback.draftListener, result));
                    if (result >= 4
                            && autoSaveStartTask.saveDraftCallback.paintView.replayManager != null) {
                        autoSaveStartTask.saveDraftCallback.paintView.replayManager.setUnsavedCount(0);
                    }
                    return;
                }

                if (autoSaveStartTask.saveDraftCallback.paintView.replayManager != null) {
                    autoSaveStartTask.saveDraftCallback.paintView.replayManager.setUnsavedCount(0);
                }

                // Photos are saved from the ensured cache folder into the draft's photo folder
                // before the action cache is cleared.
                autoSaveStartTask.saveDraftCallback.paintView.actionManager.savePhotos(
                        CacheManager.getCacheDirEnsured(),
                        autoSaveStartTask.saveDraftCallback.paintView.mDrawInfo.getPhotoFolderPath(),
                        false);
                autoSaveStartTask.saveDraftCallback.paintView.actionManager
                        .clearCache();

                // The auto-save brush and paint data files are deleted only after the main save
                // returned 0.
                FileHelper.deleteFile(autoSaveStartTask.saveDraftCallback.paintView
                        .mDrawInfo.getAutoSaveBrushDataPath());
                FileHelper.deleteFile(autoSaveStartTask.saveDraftCallback.paintView
                        .mDrawInfo.getAutoSavePaintDataPath());

                // Textures are pruned by keeping the mask and texture paths of brushes that use a
                // custom shape or texture and deleting every other file in the textures folder.
                // Stored paths are compared with bare names from list(), so only paths stored as
                // plain names keep a file. A null listing deletes nothing, and an Exception here
                // does not stop the save.
                try {
                    String texturesDir = autoSaveStartTask.saveDraftCallback.paintView
                            .mDrawInfo.getTexturesFolderPath();
                    String[] textureNames = new File(texturesDir).list();
                    if (textureNames != null) {
                        ArrayList<String> textureFiles = new ArrayList<>();
                        for (BrushModel.BrushInfo brushInfo :
                                autoSaveStartTask.saveDraftCallback.paintView
                                        .mDrawInfo.getBrushDataBuilder()
                                        .getBrushInfosMap().values()) {
                            String texFile = brushInfo.getBrush().getMaskTexPath();
                            if (brushInfo.getBrush().getUseShape() &&
                                    BrushModelUtils.hasCustomMaskTex(brushInfo.getBrush())) {
                                textureFiles.add(texFile);
                            }
                            texFile = brushInfo.getBrush().getTexPath();
                            if (brushInfo.getBrush().getUseTex() &&
                                    BrushModelUtils.hasCustomTex(brushInfo.getBrush())) {
                                textureFiles.add(texFile);
                            }
                        }
                        for (String textureName : textureNames) {
                            if (!textureFiles.contains(textureName)) {
                                File file = new File(texturesDir + File.separator + textureName);
                                StorageUtils.deleteFileWithFallback(DrawApplication.getInstance(), file);
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
                autoSaveStartTask.saveDraftCallback.paintView.clearNoUseFiles();

                // The cover and compressed layers are written only for a manual save with compress
                // set; every other save skips this block.
                if (autoSaveStartTask.saveDraftCallback.autoSave ||
                        !autoSaveStartTask.saveDraftCallback.compress) {
                } else {
                    // The cover bitmap is recycled after writing whether or not writing succeeded,
                    // so it must not be drawn again.
                    if (autoSaveStartTask.coverBitmap != null) {
                        if (!FileHelper.saveBitmap(autoSaveStartTask.saveDraftCallback.paintView.
                                        mDrawInfo.getCoverPath(true),
                                autoSaveStartTask.coverBitmap, false, 72, 95)) {
                            ToastHelper.showToast(StringDecrypter.decrypt(""),
                                    ToastHelper.ToastType.ERROR);
                        }
                        autoSaveStartTask.coverBitmap.recycle();
                    }

                    // 按可用内存决定每次读取的图层行数
                    long freeMemory = MemoryUtils.getFreeMemory();
                    // Chunk height is 30% of free memory divided by 4 bytes per row pixel, at
                    // least 500 rows, and at most 9,000,000 divided by width. With 100 MiB free
                    // and width 2000 that is 31,457,280 / 8000 = 3932 rows, under the 4500 cap.
                    long reduceWidthSize = (long) ((double) freeMemory * 0.3);
                    int reduceRows = (int) Math.min(Math.max((int) (reduceWidthSize
                                    / (autoSaveStartTask.saveDraftCallback.paintView.mWidth * 4)), 500),
                            9E06F / autoSaveStartTask.saveDraftCallback.paintView.mWidth);
                    // One buffer serves every chunk of every layer. With width 2000, height 3000
                    // and 3932 rows, it holds 2000 x 3000 x 4 = 24,000,000 bytes, and the row cap
                    // keeps it at most about 36,000,000 bytes.
                    ByteBuffer tmpBuffer = ByteBuffer.allocate(autoSaveStartTask.saveDraftCallback.paintView.mWidth
                            * Math.min(autoSaveStartTask.saveDraftCallback.paintView.mHeight, reduceRows) * 4);

                    // Layers of every frame are written, each to a file in the layer folder named
                    // by its id.
                    SparseArray<ArrayList<PaintLayer>> sparseArray =
                            autoSaveStartTask.saveDraftCallback.paintView.layerManager
                                    .getFrameLayers();
                    for (int i = 0; i < sparseArray.size(); i++) {
                        for (PaintLayer layer : sparseArray.valueAt(i)) {
                            String filePath = autoSaveStartTask.saveDraftCallback.paintView
                                    .mDrawInfo.getLayerFolderPath() + File.separator +
                                    layer.getId();
                            CompressedFileStore compressedFileStore = new CompressedFileStore();
                            CompressedFileStore.FileHeader header =
                                    new CompressedFileStore.FileHeader();
                            header.format = 1;
                            header.width = layer.getWidth();
                            header.height = layer.getHeight();
                            header.transparent = true;
                            compressedFileStore.openForWrite(filePath, header);
                            int writedRows = 0;

                            // Rows are read and written in slices of up to reduceRows. A 3000-row
                            // layer with 1200-row chunks takes slices of 1200, 1200 and 600,
                            // starting at rows 0, 1200 and 2400.
                            while (writedRows < layer.getHeight()) {
                                int rows = Math.min(reduceRows, layer.getHeight() - writedRows);
                                compressedFileStore.writeChunk(layer.getCanvas()
                                                .readPixels(0, writedRows, layer.getWidth(), rows, tmpBuffer),
                                        0, writedRows, layer.getWidth(), rows);
                                writedRows = writedRows + rows;
                            }
                            compressedFileStore.closeWrite();
                        }
                    }
                }

                // For an auto-save the file was written with isAutoSave false, and the flag is set
                // true only afterwards, before DraftDao.saveDrawInfo runs.
                if (autoSaveStartTask.saveDraftCallback.autoSave) {
                    com.vondear.rxtools.OooOO0O.Oooo(
                            autoSaveStartTask.saveDraftCallback.paintView.mDrawInfo.getBrushDataPath(),
                            autoSaveStartTask.saveDraftCallback.paintView.mDrawInfo.getAutoSaveBrushDataPath());
                    com.vondear.rxtools.OooOO0O.Oooo(
                            autoSaveStartTask.saveDraftCallback.paintView.mDrawInfo.getPaintDataPath(),
                            autoSaveStartTask.saveDraftCallback.paintView.mDrawInfo.getAutoSavePaintDataPath());
                    autoSaveStartTask.saveDraftCallback.paintView.mDrawInfo.getExportDraftInfo().setIsAutoSave(true);
                    DraftDao.getInstance().saveDrawInfo(
                            autoSaveStartTask.saveDraftCallback.paintView.mDrawInfo);
                    com.vondear.rxtools.OooOO0O.OooOOo0(autoSaveStartTask.saveDraftCallback.paintView
                            .mDrawInfo.getLayerFolderPath());
                    com.vondear.rxtools.OooOO0O.OooOOoo(autoSaveStartTask.saveDraftCallback.paintView
                            .mDrawInfo.getCoverPath(false));
                }
                // A pending save-as copies the draft into a new folder titled mSaveAsDraftTitle
                // and shows a toast with the outcome; the request flags are cleared in the finally
                // block either way.
                if (autoSaveStartTask.saveDraftCallback.paintView.mSaveAsDraftCommon) {
                    if (autoSaveStartTask.saveDraftCallback.paintView.mDrawInfo.saveAs(DrawInfo.newFolderName(),
                            autoSaveStartTask.saveDraftCallback.paintView.mSaveAsDraftTitle)) {
                        ToastHelper.showToast(ResourceHelper.getString(unscramble(-1310732697)),
                                ToastHelper.ToastType.SUCCESS);
                    } else {
                        ToastHelper.showToast(ResourceHelper.getString(unscramble(-1310732698)),
                                ToastHelper.ToastType.ERROR);
                    }
                }
                // Success is reported through PaintViewStateTaskB, and mSaveNumber takes the
                // highest action number only when the save got this far.
                autoSaveStartTask.saveDraftCallback.paintView.longHandler.post(
                        new PaintViewStateTaskB(autoSaveStartTask.saveDraftCallback.draftListener));
                autoSaveStartTask.saveDraftCallback.paintView.mSaveNumber =
                        autoSaveStartTask.saveDraftCallback.paintView.getAllActionsMaxNumber();
            } catch (Exception e) {
                // Any Exception is printed, passed on with a resource string and reported through
                // PaintViewStateTaskC; the finally block still runs.
                e.printStackTrace();
                com.vondear.rxtools.OooOOOO.OooO00o(e,
                        ResourceHelper.getString(unscramble(-1310733549)));
                autoSaveStartTask.saveDraftCallback.paintView.longHandler.post(
                        new PaintViewStateTaskC(autoSaveStartTask.saveDraftCallback.draftListener));
            } finally {
                // This runs after success, failure and the early returns alike:
                // PaintViewStateTaskA is posted and mIsSaveDraft is cleared, undoing
                // AutoSaveStartTask.
                autoSaveStartTask.saveDraftCallback.paintView.longHandler.post(
                        new PaintViewStateTaskA(autoSaveStartTask.saveDraftCallback.draftListener));
                autoSaveStartTask.saveDraftCallback.paintView.mIsSaveDraft = false;
                // Only a manual save replays held paint data. Each PendingPaintData or
                // HistoryPaintItem in mHisPDatas is added and other types are skipped. The list is
                // then cleared and mReadyToReceiveMsg set true before
                // addAllPaintDataReceiveWhenNotReady runs. An auto-save leaves mReadyToReceiveMsg
                // as AutoSaveStartTask set it.
                if (!autoSaveStartTask.saveDraftCallback.autoSave) {
                    if (!autoSaveStartTask.saveDraftCallback.paintView.mHisPDatas.isEmpty()) {
                        for (Object dataObj :
                                autoSaveStartTask.saveDraftCallback.paintView.mHisPDatas) {
                            PaintView.PendingPaintData paintData;
                            if (dataObj instanceof PaintView.PendingPaintData) {
                                paintData = (PaintView.PendingPaintData) dataObj;
                                autoSaveStartTask.saveDraftCallback.paintView.addPaintData(paintData);
                            } else if (dataObj instanceof WebSocketDataEntity.HistoryPaintItem) {
                                WebSocketDataEntity.HistoryPaintItem savedData = (WebSocketDataEntity.HistoryPaintItem) dataObj;
                                autoSaveStartTask.saveDraftCallback.paintView.addPaintData(savedData);
                            }
                        }
                    }
                    autoSaveStartTask.saveDraftCallback.paintView.mHisPDatas.clear();
                    autoSaveStartTask.saveDraftCallback.paintView.mReadyToReceiveMsg = true;
                    autoSaveStartTask.saveDraftCallback.paintView.
                            addAllPaintDataReceiveWhenNotReady(true);
                }
                // setSaving(false) pairs with setSaving(true) in AutoSaveStartTask, and the
                // save-as request is cleared on both branches.
                if (autoSaveStartTask.saveDraftCallback.paintView.replayManager != null) {
                    autoSaveStartTask.saveDraftCallback.paintView.replayManager.setSaving(false);
                    autoSaveStartTask.saveDraftCallback.paintView.mSaveAsDraftCommon = false;
                    autoSaveStartTask.saveDraftCallback.paintView.mSaveAsDraftTitle = null;
                } else {
                    autoSaveStartTask.saveDraftCallback.paintView.mSaveAsDraftCommon = false;
                    autoSaveStartTask.saveDraftCallback.paintView.mSaveAsDraftTitle = null;
                }
            }
        } else {
            // QueueRunnableTask re-queues this same task after 500 ms, and the flags set by
            // AutoSaveStartTask stay set while it waits.
            autoSaveStartTask.saveDraftCallback.paintView.longHandler.postDelayed(
                    new QueueRunnableTask(this, this), 500);
        }
    }
}
