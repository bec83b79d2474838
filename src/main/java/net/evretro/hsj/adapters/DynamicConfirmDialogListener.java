/*
 * Dismisses the dialog it is attached to on any click, with no other effect. It has no fields, so
 * one static INSTANCE is shared by every dialog that uses it.
 */
package net.evretro.hsj.adapters;

import android.content.DialogInterface;

public final class DynamicConfirmDialogListener implements DialogInterface.OnClickListener {
    public static final DynamicConfirmDialogListener INSTANCE = new DynamicConfirmDialogListener();

    /**
     * The hidden constructor keeps INSTANCE the sole instance.
     */
    private DynamicConfirmDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index i plays no part, so each button behaves the same way.
        dialogInterface.dismiss();
    }

    // Restores an int constant by XOR-ing each of its bytes with a fixed key.
    private static int unmaskConfirmInt(int maskedValue) {
        int a = (maskedValue >> 24) & 0xFF;
        int b = (maskedValue >> 16) & 0xFF;
        int c = (maskedValue >> 8) & 0xFF;
        int d = maskedValue & 0xFF;
        int[] bytes = {d, c, b, a};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x87FDBA71;
        }
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }
}
