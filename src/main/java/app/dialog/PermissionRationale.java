/*
 * Holds the button labels, message, theme, request code and permission names for a permission
 * rationale prompt. It builds that prompt as either a framework or an AppCompat AlertDialog. The
 * same values can be packed into a Bundle with toBundle and rebuilt from it by the Bundle
 * constructor.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public class PermissionRationale {
    public String positiveButton;
    public String negativeButton;
    public String rationaleMessage;
    public int theme; // 自定义的主题
    public int requestCode;
    public String[] permissions;

    public PermissionRationale(@NonNull String positiveButton, @NonNull String negativeButton,
                               @NonNull String rationaleMessage, @StyleRes int theme, int requestCode, @NonNull String[] permissions) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.rationaleMessage = rationaleMessage;
        this.theme = theme;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }


    //android.app.AlertDialog
    public AlertDialog buildAlertDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder;
        // A theme of 0 or below falls back to the builder's default theme.
        if (theme > 0) {
            builder = new AlertDialog.Builder(context, theme);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        // Not cancelable: back presses and outside touches do not close it, so the dialog ends
        // only through a button.
        builder.setCancelable(false);
        // Both buttons share one listener, which tells them apart by its which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        builder.setPositiveButton(positiveButton, listener);
        builder.setNegativeButton(negativeButton, listener);
        builder.setMessage(rationaleMessage);

        return builder.create();
    }
    //androidx appcompat
    public androidx.appcompat.app.AlertDialog buildAppCompatDialog(Context context, DialogInterface.OnClickListener listener) {
        androidx.appcompat.app.AlertDialog.Builder builder;
        if (theme > 0) {
            builder = new androidx.appcompat.app.AlertDialog.Builder(context, theme);
        } else {
            builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        }

        builder.setCancelable(false);
        builder.setPositiveButton(positiveButton, listener);
        builder.setNegativeButton(negativeButton, listener);
        builder.setMessage(rationaleMessage);

        return builder.create();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // These keys must match the ones the Bundle constructor reads; the message is stored under
        // rationaleMsg, not under its field name.
        bundle.putString("positiveButton", positiveButton);
        bundle.putString("negativeButton", negativeButton);
        bundle.putString("rationaleMsg", rationaleMessage);
        bundle.putInt("theme", theme);
        bundle.putInt("requestCode", requestCode);
        bundle.putStringArray("permissions", permissions);
        return bundle;
    }

    /**
     * Missing keys leave the string fields and permissions null and the ints 0, so a missing theme
     * gives the default theme.
     */
    public PermissionRationale(Bundle bundle) {
        positiveButton = bundle.getString("positiveButton");
        negativeButton = bundle.getString("negativeButton");
        rationaleMessage = bundle.getString("rationaleMsg");
        theme = bundle.getInt("theme");
        requestCode = bundle.getInt("requestCode");
        permissions = bundle.getStringArray("permissions");
    }
}
