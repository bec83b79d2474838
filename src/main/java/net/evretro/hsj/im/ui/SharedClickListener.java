/*
 * Stateless dialog button listener that only dismisses the dialog it belongs to, kept as one
 * shared INSTANCE for reuse.
 */
package net.evretro.hsj.im.ui;

import android.content.DialogInterface;

public final class SharedClickListener implements DialogInterface.OnClickListener {
    public static final SharedClickListener INSTANCE = new SharedClickListener();

    private SharedClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
