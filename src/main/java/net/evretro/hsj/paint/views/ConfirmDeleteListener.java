/*
 * Handles the delete option in a gradient map's long-press popup. It closes that popup and opens a
 * confirmation dialog whose positive button runs RemoveModelListener, which reads this object's
 * fields to remove the model.
 */
package net.evretro.hsj.paint.views;

import android.view.Gravity;
import android.view.View;

import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.view.CustomPopupWindow;
import net.evretro.paintlib.model.gradientMap.GradientMapModel;

public class ConfirmDeleteListener implements View.OnClickListener {
    /**
     * These fields are public and final so RemoveModelListener can read the view, popup, model and
     * adapter position captured when the popup opened.
     */
    public final GradientMapSettingView settingView;
    public final CustomPopupWindow popup;
    public final GradientMapModel model;
    public final int position;

    public ConfirmDeleteListener(GradientMapSettingView gradientMapSettingView, CustomPopupWindow popup, GradientMapModel model, int position) {
        this.settingView = gradientMapSettingView;
        this.popup = popup;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        CustomPopupWindow tpopup = popup;
        // The option popup is dismissed before the dialog opens, so the dialog does not appear on
        // top of it.
        tpopup.dismissPopup();
        CommonDialog.Builder builder = new CommonDialog.Builder(settingView.getContext())
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(org.pro.lib.R.string.sure, new RemoveModelListener(this))
                .setNegativeButton(org.pro.lib.R.string.cancel, null)
                .setMessageGravity(Gravity.CENTER)
                .setMessage(org.pro.lib.R.string.remove_the_color);
        builder.create().show();
    }
}
