/*
 * Shows a confirmation dialog when a delete entry in a model's popup is tapped. It first closes
 * the popup, then builds a cancellable dialog. Only the positive button carries a listener, and
 * that listener reads this object's fields to perform the deletion.
 */
package net.evretro.hsj.paint.views;

import android.view.Gravity;
import android.view.View;

import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.paintlib.model.gradientMap.GradientMapModel;

class GradientMapDeleteListener implements View.OnClickListener {
    /**
     * These fields are read by the confirm listener after the dialog closes, so they are fixed at
     * construction.
     */
    final GradientMapSettingView gradientMapSettingView;
    final CustomPopupWindow popup;
    final GradientMapModel model;
    /**
     * This is the model's index when the popup was opened, used later to choose the scroll target.
     */
    final int position;

    GradientMapDeleteListener(GradientMapSettingView gradientMapSettingView, CustomPopupWindow popup, GradientMapModel model, int position) {
        this.gradientMapSettingView = gradientMapSettingView;
        this.popup = popup;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        popup.dismissPopup();
        CommonDialog.Builder builder = new CommonDialog.Builder(gradientMapSettingView.getContext());
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setPositiveButton(0x7F1107B9, new GradientMapDeleteConfirmListener(this));

        // No callback is attached, so cancelling leaves the model list untouched.
        builder.setNegativeButton(0x7F1100F3, null);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setMessage(0x7F1107C0);
        CommonDialog dialog = builder.create();
        dialog.show();
    }
}
