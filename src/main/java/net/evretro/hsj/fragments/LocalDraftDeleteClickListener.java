/*
 * Handles a dialog button click by calling the fragment's onUploadConfirmed. It passes the list
 * captured at construction, the dialog, and the which value the dialog reports, which is a button
 * constant or an item position.
 */
package net.evretro.hsj.fragments;

import android.content.DialogInterface;

import java.util.List;

public final class LocalDraftDeleteClickListener implements DialogInterface.OnClickListener {
    public final LocalDraftFragment fragment;
    /**
     * This list is kept by reference, so changes made after construction are visible when the
     * click arrives.
     */
    public final List items;

    public LocalDraftDeleteClickListener(LocalDraftFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    // Decodes an obfuscated int constant byte by byte.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            // The 0xff masks leave only the key's low byte acting on each byte.
            bytes[i] ^= 0xfa8f3902;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The list comes first, followed by the dialog and which exactly as received.
        fragment.onUploadConfirmed(items, dialog, which);
    }
}
