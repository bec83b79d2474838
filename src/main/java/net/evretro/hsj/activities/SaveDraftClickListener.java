/*
 * On click, shows a loading dialog and then saves the draft. `SaveDraftResultListener` later
 * closes the dialog on success and starts an image import with the four values stored here.
 */
package net.evretro.hsj.activities;

import android.view.View;

class SaveDraftClickListener implements View.OnClickListener {
    final PaintActivity activity;
    /**
     * `SaveDraftResultListener` passes these four values, in this order, to `queueImageImport`.
     */
    final int pageId;
    final int layerId;
    final int mode;
    final boolean replace;

    SaveDraftClickListener(PaintActivity paintActivity, int i, int i2, int i3, boolean z) {
        this.activity = paintActivity;
        this.pageId = i;
        this.layerId = i2;
        this.mode = i3;
        this.replace = z;
    }

    @Override
    public void onClick(View view) {
        // The message is a string resource whose id is recovered with `unmaskInt` from the masked
        // constant.
        this.activity.showBaseLoadingDialog(false, false,  this.activity.getString(unmaskInt(-1611537097)));
        // The dialog is shown before the save starts, so it stays up for the whole save.
        this.activity.paintView.saveDraft(new SaveDraftResultListener(this));
    }

    // XORs every byte of the value with the low byte of the key
    private static int unmaskInt(int masked) {
        int[] parts = new int[4];
        parts[0] = masked & 0xFF;
        parts[1] = (masked >> 8) & 0xFF;
        parts[2] = (masked >> 16) & 0xFF;
        parts[3] = (masked >> 24) & 0xFF;
        // XOR with the same byte undoes itself, so masking and unmasking are the same operation.
        // Masking each shifted byte with `& 0xFF` drops sign extension, so negative inputs work.
        // Example with a low key byte of 0x0F: byte 0x3A becomes 0x35.
        int key = 0xbdbd73e0;
        for (int i = 0;i < parts.length;i++) {
            parts[i] = parts[i] ^ key;
        }
        int value = 0;
        // Byte i is written back to bits 8i to 8i+7, the same place it was read from.
        for (int i = 0;i < parts.length;i++) {
            value |= (parts[i] & 0xff) << (8 * i);
        }
        return value;
    }
}
