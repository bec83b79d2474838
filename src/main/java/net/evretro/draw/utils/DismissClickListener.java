/*
 * Handles the confirm button of the update dialog by calling the provider's onConfirm and then
 * dismissing the dialog. The button is added for every update, forced or not.
 */
package net.evretro.draw.utils;

import android.app.Dialog;

import net.evretro.hsj.dialog.CommonDialog;

import app.update.DialogUtils;

public class DismissClickListener implements CommonDialog.ButtonCallback {
    public final UpdateDialogProvider provider;
    public DismissClickListener(UpdateDialogProvider provider) {
        this.provider = provider;
    }
    @Override
    public void onClick(Dialog dialog) {
        provider.onConfirm();
        DialogUtils.dismissSafely(dialog);
    }
}
