/*
 * Starts a draft save once the cover bitmap is ready. SaveDraftCallback queues it with the cover.
 * Its run marks the view as saving and queues a SaveDraftTask, whose finally block undoes these
 * flags.
 */
package net.evretro.hsj.paint;

import android.graphics.Bitmap;

import net.evretro.hsj.paint.manager.SaveQueue;

/**
 * 运行时保存草稿的任务
 */
class AutoSaveStartTask implements Runnable {

    final SaveDraftCallback saveDraftCallback;
    final int coverWidth;
    final int coverHeight;
    final Bitmap coverBitmap;

    AutoSaveStartTask(SaveDraftCallback saveDraftCallback, int coverWidth, int coverHeight, Bitmap coverBitmap) {
        this.saveDraftCallback = saveDraftCallback;
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        this.coverBitmap = coverBitmap;
    }

    @Override
    public void run() {
        // 设为false表示正在存草稿
        saveDraftCallback.paintView.mReadyToReceiveMsg = false;
        saveDraftCallback.paintView.mIsSaveDraft = true;
        // This pairs with setSaving(false) in SaveDraftTask's finally block, which also checks
        // replayManager for null first.
        if (saveDraftCallback.paintView.replayManager != null) {
            saveDraftCallback.paintView.replayManager.setSaving(true);
        }
        saveDraftCallback.paintView.mAutoSaveManager.cancelPending();
        synchronized (SaveQueue.LOCK) {
            saveDraftCallback.paintView.queueEvent(new SaveDraftTask(this));
        }
    }
}
