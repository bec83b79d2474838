/*
 * Receives the cover bitmap for a draft save and queues an AutoSaveStartTask with it on the paint
 * view's event queue. SaveDraftTask later reads its autoSave and compress flags and its
 * draftListener. A skipped bitmap queues nothing, so no save starts from this callback then.
 */
package net.evretro.hsj.paint;

import android.graphics.Bitmap;

import net.evretro.hsj.StringDecrypter;
import net.evretro.draw.utils.ToastHelper;

/*保存草稿回调*/
class SaveDraftCallback implements PaintView.CoverBitmapListener {
    final PaintView paintView;
    final PaintView.DraftListener draftListener;
    final boolean autoSave;
    final boolean compress;

    SaveDraftCallback(PaintView paintView, PaintView.DraftListener draftListener, boolean autoSave, boolean compress) {
        this.paintView = paintView;
        this.draftListener = draftListener;
        this.autoSave = autoSave;
        this.compress = compress;
    }

    @Override
    public void showToast(String message) {
        ToastHelper.showToast(message + StringDecrypter.decrypt(""),
                ToastHelper.ToastType.ERROR);
    }

    @Override
    public void onBitmapReady(Bitmap coverBitmap, int coverWidth, int coverHeight) {
        paintView.queueEvent(new AutoSaveStartTask(this, coverWidth, coverHeight, coverBitmap));
    }

    @Override
    public void onBitmapSkipped(Bitmap bitmap) {

    }


}
