/*
 * Shows a transparent, undimmed AlertDialog inflated from option_dialog, and sends clicks on its
 * section_popup area to a listener supplied by the caller.
 */
package ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public class OptionDialog {

    public Activity activity;
    public AlertDialog dialog;

    public OptionDialog(@NonNull Activity activity) {
        this.activity = activity;
    }

    /**
     * This does nothing if showWithClickListener has not yet created the dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * dialog exists only after showWithClickListener, so calling this earlier throws a
     * NullPointerException.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * Each call inflates a new view and replaces dialog, so dismiss and setDismissListener then
     * act only on the newest dialog.
     */
    public void showWithClickListener(View.OnClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.option_dialog, null);
        LinearLayout section_popup = view.findViewById(R.id.section_popup);
        section_popup.setOnClickListener(listener);
        dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0);
        }
        dialog.show();
    }

}
