/*
 * Shows an undimmed dialog whose inflated container passes its clicks to the listener given by the
 * caller. A new AlertDialog is built on each showDialog call, so dismissDialog and
 * setDismissListener act on the latest one; setDismissListener needs showDialog to have run first,
 * because the dialog field is only assigned there.
 */
package net.evretro.hsj.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import net.evretro.hsj.R;

public class ClickableDialog {
    private Activity activity;
    private AlertDialog dialog;

    public ClickableDialog(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void showDialog(View.OnClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_clickable_main, null);

        LinearLayout container = view.findViewById(R.id.container);
        container.setOnClickListener(listener);

        dialog = new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                .setView(view)
                .create();
        // 不让背景变暗
        Window window = dialog.getWindow();
        // getWindow can return null, so the dim amount is cleared only when a window exists.
        if (window != null) {
            window.setDimAmount(0f);
        }

        dialog.show();
    }


    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
