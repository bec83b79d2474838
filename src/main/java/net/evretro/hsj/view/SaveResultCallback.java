/*
 * Handles the result of the brush-name validation. An error is shown as a toast; success records
 * the name as the brush creator and saves the brush. It reads package-private fields of
 * SaveClickListener and SelectPenView, so it must stay in their package.
 */
package net.evretro.hsj.view;

import net.evretro.hsj.callback.ResultCallback;
import app.draft.db.DraftDao;
import app.brush2.BrushManager;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.draw.utils.ToastHelper;

class SaveResultCallback implements ResultCallback {
    final SaveClickListener saveClickListener;
    final String creator;

    SaveResultCallback(SaveClickListener saveClickListener, String creator) {
        this.saveClickListener = saveClickListener;
        this.creator = creator;
    }

    @Override
    public void onError(String error) {
        ToastHelper.showToast(error);
    }

    @Override
    public void onSuccess() {
        // The creator is set on the builder first, so that bindCreator and saveBrush both see the
        // new name.
        saveClickListener.brushBuilder.setCreator(creator);
        saveClickListener.selectPenView.bindCreator(saveClickListener.brushBuilder);
        DraftDao.getInstance().saveBrush(saveClickListener.brushBuilder, null, 1);
        // The matching default brush, found by package id and brush id, also gets the creator so
        // it agrees with the saved copy. If there is none, it is skipped.
        BrushModel.Brush.Builder findDefaultBrush = BrushManager.getInstance().findDefaultBrush(saveClickListener.brushBuilder.getPkgId(), saveClickListener.brushBuilder.getId());
        if (findDefaultBrush != null) {
            findDefaultBrush.setCreator(creator);
        }
        // The dialog is closed only after saving; if none is open, nothing more happens.
        if (saveClickListener.selectPenView.editDialog != null) {
            saveClickListener.selectPenView.editDialog.dismiss();
        }
    }
}
