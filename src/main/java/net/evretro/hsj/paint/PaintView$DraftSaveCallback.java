/*
 * Turns a finished bitmap export into a draft save. The exported cover and its size are wrapped in
 * a DraftSaveTask and queued on the paint view, along with the listener and the autoSave and
 * withCover flags. Export messages are shown as error toasts, and onBitmapReady does nothing.
 */
package net.evretro.hsj.paint;

import android.graphics.Bitmap;

import net.evretro.draw.utils.ToastHelper;

import app.text.TextCodec;

public class PaintView$DraftSaveCallback implements PaintView.BitmapExportListener {
    public final PaintView paintView;
    public final PaintView.DraftListener listener;
    public final boolean autoSave;
    public final boolean withCover;

    public PaintView$DraftSaveCallback(PaintView paintView, PaintView.DraftListener listener, boolean autoSave, boolean withCover) {
        this.paintView = paintView;
        this.listener = listener;
        this.autoSave = autoSave;
        this.withCover = withCover;
    }

    @Override
    public void onExportMessage(String message) {
        message = message + TextCodec.decryptText("");
        ToastHelper.show(message, ToastHelper.ToastType.TOAST_TYPE_ERROR);
    }

    @Override
    public void onExportProgress(Bitmap cover, int width, int height) {
        paintView.queueEvent(new PaintView$DraftSaveCallback$DraftSaveTask(this, width, height, cover));
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
    }
}
