/*
 * Handles the ignore button. It adds the offered version code, as a decimal string, to the set of
 * ignored versions and saves that set to private shared preferences, so UpdateHelper's filter can
 * skip this version later. Any exception while saving is caught, and the dialog is dismissed
 * either way.
 */
package net.evretro.draw.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.dialog.CommonDialog;

import app.text.TextCodec;
import app.update.DialogUtils;
import app.update.IgnoreVersionStore;

public class IgnoreVersionClickListener implements CommonDialog.ButtonCallback {

    public final UpdateDialogProvider provider;
    public IgnoreVersionClickListener(UpdateDialogProvider provider) {
        this.provider = provider;
    }
    @Override
    public void onClick(Dialog dialog) {
        try {
            Set<String> ignoreVersions = IgnoreVersionStore.getIgnoreVersions();
            // A missing set starts empty, so the first ignored version is still stored.
            if (ignoreVersions == null) {
                ignoreVersions = new HashSet<>();
            }
            ignoreVersions.add(String.valueOf(UpdateDialogProvider.getTask(provider).getVersionCode()));
            SharedPreferences ignore = DrawApplication.getInstance().getApplicationContext().getSharedPreferences(TextCodec.decryptText(""), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = ignore.edit();
            // clear() drops every other entry in that preferences file before the set is written
            // back.
            editor.clear();
            editor.putStringSet(TextCodec.decryptText(""), ignoreVersions);
            editor.apply();
        } catch (Exception e) {
        }
        DialogUtils.dismissSafely(dialog);
    }
}
