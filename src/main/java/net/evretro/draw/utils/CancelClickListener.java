/*
 * Handles the cancel button of the update dialog. It releases the provider through
 * UpdateDialogProvider first and then dismisses the dialog.
 */
package net.evretro.draw.utils;

import android.app.Dialog;

import net.evretro.hsj.dialog.CommonDialog;

import app.update.DialogUtils;

public class CancelClickListener implements CommonDialog.ButtonCallback {
    public final UpdateDialogProvider provider;
    public CancelClickListener(UpdateDialogProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(Dialog dialog) {
        UpdateDialogProvider.dismissDialog(provider);
        DialogUtils.dismissSafely(dialog);
    }
}
