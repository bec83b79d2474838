/*
 * On click, discards the current draft and then starts an image import using the values held by
 * the owning `SizeChangeClickListener`.
 */
package net.evretro.hsj.activities;

import android.view.View;

class GiveUpDraftClickListener implements View.OnClickListener {
    final SizeChangeClickListener owner;

    GiveUpDraftClickListener(SizeChangeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The draft is given up first, so the import that follows starts without the pending
        // draft.
        owner.activity.paintView.giveUpDraft();
        // `width`, `height`, `ppi` and `pixelCanvas` come unchanged from the owner; the fourth
        // argument here is always null.
        owner.activity.queueImageImport(owner.width, owner.height, owner.ppi, null, owner.pixelCanvas);
    }

    // XORs every byte of the value with the low byte of the key
    private static int unmaskInt(int masked) {
        int[] parts = new int[4];
        parts[0] = masked & 0xFF;
        parts[1] = (masked >> 8) & 0xFF;
        parts[2] = (masked >> 16) & 0xFF;
        parts[3] = (masked >> 24) & 0xFF;

        int key = 0xa5cd0dee;
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i] ^ key;
        }

        int value = 0;
        for (int i = 0; i < parts.length; i++) {
            value |= (parts[i] & 0xFF) << (8 * i);
        }

        return value;
    }
}
