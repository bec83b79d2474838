/*
 * Shows the loading dialog of a LocalDraftFragment and sets its message from StringDecrypter. It
 * also makes the dialog impossible to dismiss by back press or by touching outside it.
 */
package net.evretro.hsj.fragments;

import android.app.ProgressDialog;

import net.evretro.hsj.StringDecrypter;

class LocalDraftProgressRunnable implements Runnable {
    final LocalDraftFragment fragment;

    LocalDraftProgressRunnable(LocalDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Takes the dialog that the fragment's showLoadingDialog returns, then configures it.
        ProgressDialog progressDialog = this.fragment.showLoadingDialog();
        progressDialog.setMessage(StringDecrypter.decrypt(""));
        // Both cancel settings are off, so the dialog stays up until code dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

    }
}
