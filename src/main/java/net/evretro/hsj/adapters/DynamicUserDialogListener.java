/*
 * Routes a dialog click to MenuItemListener.toggleSpecialFocus for the BaseUser captured at
 * construction. It forwards the dialog and the clicked index, so that method decides which button
 * was pressed and whether to dismiss.
 */
package net.evretro.hsj.adapters;

import android.content.DialogInterface;

import net.evretro.hsj.model.result.user.BaseUser;

public final class DynamicUserDialogListener implements DialogInterface.OnClickListener {
    public final MenuItemListener adapter;
    public final BaseUser user;

    public DynamicUserDialogListener(MenuItemListener adapter, BaseUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Nothing is checked here: a null user is passed straight to toggleSpecialFocus, and a
        // null adapter fails with NullPointerException on this call.
        adapter.toggleSpecialFocus(user, dialogInterface, i);
    }

    // Restores an int constant by XOR-ing each of its bytes with a fixed key.
    private static int unmaskUserDialogInt(int maskedValue) {
        int a = (maskedValue >> 24) & 0xFF;
        int b = (maskedValue >> 16) & 0xFF;
        int c = (maskedValue >> 8) & 0xFF;
        int d = maskedValue & 0xFF;
        int[] bytes = {d, c, b, a};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x2F1FE7E8;
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }
}
