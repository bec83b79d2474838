/*
 * Stateless dialog click listener whose single shared instance hands each click, with its dialog
 * and button index, to FanItemAdapter.onSpecialCancel.
 */
package net.evretro.hsj.adapters;

import android.content.DialogInterface;

public final class FanItemDialogListenerAlt implements DialogInterface.OnClickListener {

    public static final FanItemDialogListenerAlt INSTANCE = new FanItemDialogListenerAlt();

    private FanItemDialogListenerAlt() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FanItemAdapter.onSpecialCancel(dialog, which);
    }
}
