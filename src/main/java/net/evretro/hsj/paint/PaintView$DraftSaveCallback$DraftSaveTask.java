/*
 * Saves the open drawing as a draft. It stamps export metadata, writes draw data through DrawInfo,
 * stores photos and deletes textures no brush needs; when withCover is set it also writes the
 * cover and every layer's pixels in row chunks. For auto-saves it then renames the brush and paint
 * data to their auto-save paths and records the draft in DraftDao. All of this runs under
 * SaveWorker.SAVE_LOCK, with the view's mIsSaveDraft set and message reception off. Listener
 * callbacks are posted to longHandler through the static notify helpers, with notifyComplete
 * posted from finally, and a busy replay manager makes the task repost itself after 500 ms.
 */
package net.evretro.hsj.paint;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.ExportDraftInfoModel;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.draw.utils.FileHelper;
import net.evretro.draw.utils.StorageUtils;
import net.evretro.draw.utils.ToastHelper;

import app.AppState2;
import app.brush.BrushUtils;
import app.draft.db.DraftDao;
import layer.PaintLayer;
import app.render.AutoSaveManager;
import app.render.PaintDataStore;
import net.evretro.hsj.paint.utils.MemoryUtils;
import net.evretro.draw.utils.ResourceHelper;
import app.brush2.CacheManager;
import app.brush2.SaveWorker;
import app.text.TextCodec;
import file.FileUtils2;
import app.util.LogUtils;

public class PaintView$DraftSaveCallback$DraftSaveTask implements Runnable {
    public final PaintView$DraftSaveCallback draftSaveCallback;
    public final int coverWidth;
    public final int coverHeight;
    /**
     * Exported cover image. It is written and then recycled only when withCover is set; when it is
     * null no cover file is written, though layers still are.
     */
    public final Bitmap cover;

    public PaintView$DraftSaveCallback$DraftSaveTask(PaintView$DraftSaveCallback draftSaveCallback, int coverWidth, int coverHeight, Bitmap cover) {
        this.draftSaveCallback = draftSaveCallback;
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        this.cover = cover;
    }

    /**
     * Every notify helper ignores a null listener, so a save started without one still runs. The
     * task posts these helpers to longHandler rather than calling listeners directly.
     */
    public static void notifyAutoSaveFailed(PaintView.DraftListener listener, int code) {
        if (listener != null) {
            listener.onFailed(code);
        }
    }

    /**
     * An invalid GL context is reported as onFailed with code 0.
     */
    public static void notifyInterrupted(PaintView.DraftListener listener) {
        if (listener != null) {
            listener.onFailed(0);
        }

    }

    public static void notifyError(PaintView.DraftListener listener, int code) {
        if (listener != null) {
            listener.onFailed(code);
        }
    }

    public static void notifySaved(PaintView.DraftListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Code 199 is sent for any exception caught around the save.
     */
    public static void notifyUnknownError(PaintView.DraftListener listener) {
        if (listener != null) {
            listener.onFailed(199);
        }

    }

    /**
     * Posted from finally, after any success or failure post on the same handler, so onComplete
     * arrives last on every path that enters the try.
     */
    public static void notifyComplete(PaintView.DraftListener listener) {
        if (listener != null) {
            listener.onComplete();
        }

    }

    @Override
    public void run() {
        // Incoming paint messages stop and the save is flagged before the lock is taken.
        // mIsSaveDraft is cleared in finally, but reception is re-enabled only for manual saves.
        draftSaveCallback.paintView.mReadyToReceiveMsg = false;
        draftSaveCallback.paintView.mIsSaveDraft = true;
        if (draftSaveCallback.paintView.replayManager != null) {
            draftSaveCallback.paintView.replayManager.setSaving(true);
        }

        // The auto-save manager's pending work is cancelled up front and is not restarted anywhere
        // in this method.
        draftSaveCallback.paintView.mAutoSaveManager.cancel();
        // Everything from the replay check to the end of finally runs while holding
        // SaveWorker.SAVE_LOCK, so other code taking that lock waits for the whole save.
        synchronized (SaveWorker.SAVE_LOCK) {
            if (draftSaveCallback.paintView.replayManager != null && !draftSaveCallback.paintView.replayManager.isIdle()) {
                // The replay is still busy; try again later on the GL thread
                draftSaveCallback.paintView.longHandler.postDelayed(new PaintView$DraftSaveCallback$DraftSaveTask$QueuedRunnable(this, this), 500L);
                // This return skips finally. No listener callback is sent, and mIsSaveDraft, the
                // replay saving flag and the disabled reception stay set until the reposted task,
                // which is this same object, completes.
                return;
            }

            try {
                // Without a valid GL context the save stops before any draft data is touched;
                // finally still posts onComplete and clears mIsSaveDraft.
                if (!draftSaveCallback.paintView.checkGLContextValid()) {
                    ToastHelper.showToastRes(2131820873, ToastHelper.ToastType.TOAST_TYPE_INFO);
                    draftSaveCallback.paintView.longHandler.post(() -> {
                        notifyInterrupted(draftSaveCallback.listener);
                    });
                    return;
                }

                // Only single-player drafts clear the local user's active selection on the
                // selected GIF frame before saving; multi-player drafts keep it.
                if (!draftSaveCallback.paintView.isMultiPlayerDraft() && !draftSaveCallback.paintView.mPaintParams.userParams.get(draftSaveCallback.paintView.MINE_KEY).selectionArea.isEmpty()) {
                    PaintView selectionView = draftSaveCallback.paintView;
                    selectionView.clearSelectionArea(selectionView.MINE_KEY, selectionView.mMineUserId, draftSaveCallback.paintView.getGifMakeData().getSelectedFrameId(), false, true, false);
                }

                ExportDraftInfoModel.ExportDraftInfo.Builder exportDraftInfo = draftSaveCallback.paintView.mDrawInfo.getExportDraftInfo();
                // The export info is stamped as a manual save. The auto-save branch sets this back
                // to true only just before recording the draft in DraftDao.
                exportDraftInfo.setIsAutoSave(false);
                exportDraftInfo.setModifyTime(System.currentTimeMillis());
                exportDraftInfo.setPaintVer(32);
                // Layer compression with type 2 is requested only for manual saves that also write
                // a cover and layers.
                if (!draftSaveCallback.autoSave && draftSaveCallback.withCover) {
                    exportDraftInfo.setCompressLayerData(true);
                    exportDraftInfo.setCompressLayerType(2);
                }

                exportDraftInfo.setCanvasWidth(draftSaveCallback.paintView.mWidth);
                exportDraftInfo.setCanvasHeight(draftSaveCallback.paintView.mHeight);
                exportDraftInfo.setCoverWidth(coverWidth);
                exportDraftInfo.setCoverHeight(coverHeight);
                // Canvas size comes from the view's current mWidth and mHeight. The memory, size
                // and layer-count statistics are copied from the auto-save draw data into the
                // export info.
                DrawModel.DrawData.Builder autoSaveDrawDataBuilder = draftSaveCallback.paintView.mDrawInfo.getAutoSaveDrawDataBuilder();
                int layerCount = draftSaveCallback.paintView.layerManager.getLayerCount();
                long finalMem = autoSaveDrawDataBuilder.getFinalMem();
                long maxMem = autoSaveDrawDataBuilder.getMaxMem();
                int maxCanvasSize = autoSaveDrawDataBuilder.getMaxCanvasSize();
                int maxLayerCount = autoSaveDrawDataBuilder.getMaxLayerCount();
                autoSaveDrawDataBuilder.setCanvasWidth(draftSaveCallback.paintView.mWidth);
                autoSaveDrawDataBuilder.setCanvasHeight(draftSaveCallback.paintView.mHeight);
                exportDraftInfo.setLayerCount(layerCount);
                exportDraftInfo.setMaxLayerCount(maxLayerCount);
                exportDraftInfo.setFinalMem(finalMem);
                exportDraftInfo.setMaxMem(maxMem);
                exportDraftInfo.setMaxCanvasSize(maxCanvasSize);
                exportDraftInfo.setLastSaveSynPos(exportDraftInfo.getSyncPos());
                DrawInfo drawInfo = draftSaveCallback.paintView.mDrawInfo;
                PaintView dataView = draftSaveCallback.paintView;
                int mineKey = dataView.MINE_KEY;
                // saveData bundles the local user's undo and redo fragments, the last and
                // transferred action fragments, the GIF frame data and the layer manager. save
                // then returns 0 on success and an error code otherwise.
                DrawInfo.SaveStorageData data = drawInfo.saveData(mineKey, dataView.getRedoUndoActionFragments(mineKey, false), draftSaveCallback.paintView.getLastActionFragments(), draftSaveCallback.paintView.getTransferActionFragments(), draftSaveCallback.paintView.mGifMakeData.getFrameDataBuilder(), draftSaveCallback.paintView.layerManager, false);
                int save = draftSaveCallback.paintView.mDrawInfo.save(data);
                AutoSaveManager.logMessage(TextCodec.decryptText("") + save);
                // On a non-zero code the listener gets that code, and photos, textures, cover and
                // layers are all skipped. Codes of 4 and above also reset the replay's
                // unsaved-step count, as success does.
                if (save != 0) {
                    draftSaveCallback.paintView.longHandler.post(() -> {
                        notifyError(draftSaveCallback.listener, save);
                    });
                    if (save >= 4 && draftSaveCallback.paintView.replayManager != null) {
                        draftSaveCallback.paintView.replayManager.setUnsavedSteps(0);
                    }
                    return;
                }

                if (draftSaveCallback.paintView.replayManager != null) {
                    draftSaveCallback.paintView.replayManager.setUnsavedSteps(0);
                }

                // Photos are written through the shared FileWriteQueue into the draft's photo
                // folder before the unsaved-action marks are reset.
                draftSaveCallback.paintView.actionManager.savePhotos(app.render.FileWriteQueue.instance, draftSaveCallback.paintView.mDrawInfo.getPhotoFolderPath(), false);
                draftSaveCallback.paintView.actionManager.resetUnsavedActions();

                // Delete textures that no brush of this draft uses any more
                try {
                    String texturesFolderPath = draftSaveCallback.paintView.mDrawInfo.getTexturesFolderPath();
                    // File.list returns null when the folder is missing or unreadable, in which
                    // case no texture is deleted.
                    String[] textureNames = (new File(texturesFolderPath)).list();
                    if (textureNames != null) {
                        ArrayList<String> usedTextures = new ArrayList<>();
                        // A brush keeps its mask texture only if it uses a shape and has a custom
                        // mask path. It keeps its texture only if it uses a texture and has a
                        // custom texture path.
                        for (BrushModel.BrushInfo brushInfo : draftSaveCallback.paintView.mDrawInfo.getBrushDataBuilder().getBrushInfosMap().values()) {
                            String maskTexPath = brushInfo.getBrush().getMaskTexPath();
                            if (brushInfo.getBrush().getUseShape() && BrushUtils.hasCustomMaskTexPath(brushInfo.getBrush())) {
                                usedTextures.add(maskTexPath);
                            }

                            String texPath = brushInfo.getBrush().getTexPath();
                            if (brushInfo.getBrush().getUseTex() && BrushUtils.hasCustomTexPath(brushInfo.getBrush())) {
                                usedTextures.add(texPath);
                            }
                        }

                        for (String textureName : textureNames) {
                            // Each bare name from list() is compared by exact string against the
                            // stored paths, and every name not found is deleted with the storage
                            // fallback helper.
                            if (!usedTextures.contains(textureName)) {
                                File file = new File(texturesFolderPath + File.separator + textureName);
                                StorageUtils.deleteFileWithFallback(DrawApplication.getInstance(), file);
                            }
                        }
                    }
                } catch (Exception e) {
                    // cleanup is best effort only
                }

                draftSaveCallback.paintView.clearNoUseFiles();
                // Cover and layer files are rewritten only when withCover is set. A save without
                // it still deletes the auto-save data files below and, for an auto-save, recreates
                // them.
                if (draftSaveCallback.withCover) {
                    if (cover != null) {
                        // A failed cover write only shows an error toast. The save goes on and the
                        // bitmap is recycled either way, so it cannot be used after this task.
                        if (!FileHelper.saveBitmap(draftSaveCallback.paintView.mDrawInfo.getCoverPath(true), cover, false, 72, 95)) {
                            ToastHelper.show(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                        }

                        cover.recycle();
                    }

                    long availableMemory = MemoryUtils.getFreeMemory();
                    // The chunk budget is 30% of free memory. Rows per chunk are that budget
                    // divided by 4 bytes per pixel of width, raised to at least 500 and capped at
                    // 9,000,000 pixels. Example: free 100,000,000 with width 2000 gives 30,000,000
                    // / 8000 = 3750 rows, under the 4500-row cap; free 10,000,000 gives 375 rows,
                    // raised to 500.
                    long chunkMemory = (long) (availableMemory * 0.3);
                    // Read and write the layers in row chunks so the pixel buffer stays bounded
                    int rowsPerChunk = (int) Math.min(Math.max((int) (chunkMemory / (draftSaveCallback.paintView.mWidth * 4)), 500), 9E06F / draftSaveCallback.paintView.mWidth);
                    String layerFolderPath = draftSaveCallback.paintView.mDrawInfo.getLayerFolderPath();
                    // One buffer is reused for every block of every layer. It is sized for a full
                    // chunk, or for the whole canvas height if that is smaller, so each layer must
                    // be no larger than mWidth by mHeight.
                    ByteBuffer buffer = ByteBuffer.allocate(draftSaveCallback.paintView.mWidth * Math.min(draftSaveCallback.paintView.mHeight, rowsPerChunk) * 4);
                    SparseArray<ArrayList<PaintLayer>> frameLayers = draftSaveCallback.paintView.layerManager.getLayerMap();
                    // Each layer of each list in the layer map is written to a file named by its
                    // id in the layer folder; the SparseArray is walked by index through valueAt.
                    for (int frameIndex = 0; frameIndex < frameLayers.size(); frameIndex++) {
                        for (PaintLayer layer : frameLayers.valueAt(frameIndex)) {
                            String layerPath = layerFolderPath + File.separator + layer.getId();
                            PaintDataStore store = new PaintDataStore();
                            PaintDataStore.Header header = new PaintDataStore.Header();
                            header.version = 1;
                            header.width = layer.getWidth();
                            header.height = layer.getHeight();
                            header.hasAlpha = true;
                            // The file gets a version 1 header holding the layer size and an alpha
                            // flag, then receives its blocks before finish is called.
                            store.openForWrite(layerPath, header);
                            for (int y = 0; y < layer.getHeight(); y += rowsPerChunk) {
                                // The last block takes the remaining rows. writeBlock's fifth
                                // argument is the end row, not a count: a 1200-row layer with
                                // 500-row chunks writes rows 0-500, 500-1000 and 1000-1200.
                                int rows = Math.min(rowsPerChunk, layer.getHeight() - y);
                                store.writeBlock(layer.getNativeLayer().readBytesBuffer(0, y, layer.getWidth(), rows, buffer), 0, y, layer.getWidth(), y + rows);
                            }
                            store.finish();
                            AppState2.finishGlPending();
                        }
                    }
                }

                // The auto-save copies of brush and paint data are deleted on every save that gets
                // this far. For auto-saves they are recreated below by renaming the freshly
                // written files.
                FileHelper.deleteFile(draftSaveCallback.paintView.mDrawInfo.getAutoSaveBrushDataPath());
                FileHelper.deleteFile(draftSaveCallback.paintView.mDrawInfo.getAutoSavePaintDataPath());
                if (draftSaveCallback.autoSave) {
                    // The old auto-save flag is kept so it can be restored if DraftDao fails to
                    // record the draft.
                    boolean isAutoSave = draftSaveCallback.paintView.mDrawInfo.getExportDraftInfo().getIsAutoSave();
                    draftSaveCallback.paintView.mDrawInfo.getExportDraftInfo().setIsAutoSave(true);
                    int errorCode;
                    boolean moved;
                    // The files are renamed only after DraftDao records the draft. When both
                    // renames succeed, the layer folder and the getCoverPath(false) cover are
                    // deleted.
                    if (DraftDao.getInstance().saveDrawInfo(draftSaveCallback.paintView.mDrawInfo)) {
                        boolean brushMoved = FileUtils2.renameFile(draftSaveCallback.paintView.mDrawInfo.getBrushDataPath(), draftSaveCallback.paintView.mDrawInfo.getAutoSaveBrushDataPath());
                        boolean paintMoved = FileUtils2.renameFile(draftSaveCallback.paintView.mDrawInfo.getPaintDataPath(), draftSaveCallback.paintView.mDrawInfo.getAutoSavePaintDataPath());
                        if (brushMoved && paintMoved) {
                            FileUtils2.deleteFile(draftSaveCallback.paintView.mDrawInfo.getLayerFolderPath());
                            FileUtils2.deleteFile(draftSaveCallback.paintView.mDrawInfo.getCoverPath(false));
                            errorCode = 0;
                            moved = true;
                        } else {
                            // Undo the half-done move
                            if (brushMoved) {
                                FileUtils2.renameFile(draftSaveCallback.paintView.mDrawInfo.getAutoSaveBrushDataPath(), draftSaveCallback.paintView.mDrawInfo.getBrushDataPath());
                            }

                            if (paintMoved) {
                                FileUtils2.renameFile(draftSaveCallback.paintView.mDrawInfo.getAutoSavePaintDataPath(), draftSaveCallback.paintView.mDrawInfo.getPaintDataPath());
                            }

                            // Code 20 reports a failed rename, after rolling back the one that
                            // succeeded; code 21 below reports a failed DraftDao record.
                            errorCode = 20;
                            moved = false;
                        }
                    } else {
                        draftSaveCallback.paintView.mDrawInfo.getExportDraftInfo().setIsAutoSave(isAutoSave);
                        errorCode = 21;
                        moved = false;
                    }

                    // A failed auto-save returns before save-as and notifySaved. The listener gets
                    // onFailed then onComplete, and mSaveNumber keeps its old value.
                    if (!moved) {
                        draftSaveCallback.paintView.longHandler.post(() -> {
                            notifyAutoSaveFailed(draftSaveCallback.listener, errorCode);
                        });
                        return;
                    }
                }

                // A pending save-as copies the draft to a new folder under the stored title. Its
                // result only chooses the toast and does not change the listener outcome.
                if (draftSaveCallback.paintView.mSaveAsDraftCommon) {
                    if (draftSaveCallback.paintView.mDrawInfo.saveAs(DrawInfo.newFolderName(), draftSaveCallback.paintView.mSaveAsDraftTitle)) {
                        ToastHelper.show(ResourceHelper.getString(2131820738), ToastHelper.ToastType.TOAST_TYPE_SUCCESS);
                    } else {
                        ToastHelper.show(ResourceHelper.getString(2131820735), ToastHelper.ToastType.TOAST_TYPE_ERROR);
                    }
                }

                draftSaveCallback.paintView.longHandler.post(() -> {
                    notifySaved(draftSaveCallback.listener);
                });
                PaintView savedView = draftSaveCallback.paintView;
                // mSaveNumber takes the highest action number present at this save, and is updated
                // only on this success path.
                savedView.mSaveNumber = savedView.getAllActionsMaxNumber();
            } catch (Exception e) {
                // Any exception is logged and reported as code 199. Steps done before it, such as
                // the data write or deleted files, are not undone.
                e.printStackTrace();
                LogUtils.writeException(e, ResourceHelper.getString(2131822738));
                draftSaveCallback.paintView.longHandler.post(() -> {
                    notifyUnknownError(draftSaveCallback.listener);
                });
            } finally {
                draftSaveCallback.paintView.longHandler.post(() -> {
                    notifyComplete(draftSaveCallback.listener);
                });
                // mIsSaveDraft is cleared on every path through the try. The replay of buffered
                // paint data and the re-enabling of reception below happen only for manual saves.
                draftSaveCallback.paintView.mIsSaveDraft = false;
                // Replay the paint data that arrived while saving
                if (!draftSaveCallback.autoSave) {
                    if (!draftSaveCallback.paintView.mHisPDatas.isEmpty()) {
                        // Entries are dispatched by runtime type; any other kind is dropped when
                        // the list is cleared.
                        for (Object historyData : draftSaveCallback.paintView.mHisPDatas) {
                            if (historyData instanceof PaintView.HistoryPaintData) {
                                draftSaveCallback.paintView.addPaintData((PaintView.HistoryPaintData) historyData);
                            } else if (historyData instanceof WebSocketDataEntity.HistoryPaintItem) {
                                draftSaveCallback.paintView.addPaintData((WebSocketDataEntity.HistoryPaintItem) historyData);
                            }
                        }
                    }

                    draftSaveCallback.paintView.mHisPDatas.clear();
                    draftSaveCallback.paintView.mReadyToReceiveMsg = true;
                    draftSaveCallback.paintView.addAllPaintDataReceiveWhenNotReady(true);
                }

                if (draftSaveCallback.paintView.replayManager != null) {
                    draftSaveCallback.paintView.replayManager.setSaving(false);
                }

                // Save-as settings are single-use: they are cleared after every attempt that
                // enters the try, whether it succeeded or failed.
                draftSaveCallback.paintView.mSaveAsDraftCommon = false;
                draftSaveCallback.paintView.mSaveAsDraftTitle = null;
            }
        }
    }
}
