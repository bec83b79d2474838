/*
 * Stateless shared dialog click listener that forwards each click, with its dialog and button
 * index, to FanItemAdapter.onBlockCancel.
 */
package net.evretro.hsj.adapters;

import android.content.DialogInterface;

public final class FanItemDialogListener implements DialogInterface.OnClickListener {

    public static final FanItemDialogListener INSTANCE = new FanItemDialogListener();

    private FanItemDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FanItemAdapter.onBlockCancel(dialog, which);
    }
}
