/*
 * Reports the result of the draft save started by `SaveDraftCallback`. A failure shows a warning
 * toast with the error code, completion sends the photos at the stored path, and success runs the
 * callback's `onDone`.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.paint.PaintView;

class SaveDraftListener implements PaintView.DraftListener {
    final SaveDraftCallback owner;

    SaveDraftListener(SaveDraftCallback saveDraftCallback) {
        this.owner = saveDraftCallback;
    }

    @Override
    public void onFailed(int i) {
        // The numeric failure code is appended to the resource string; `onDone` is not run on this
        // path.
        ToastHelper.showToast(ResourceHelper.getString(unmaskInt(692540314)) + i, ToastHelper.ToastType.WARNING);
    }

    @Override
    public void onComplete() {
        // `sendPhotos` gets the path stored in `SaveDraftCallback`, with both flags set to false.
        this.owner.activity.sendPhotos(false, this.owner.photoPath, false);
    }

    @Override
    public void onSuccess() {
        // Of the three callbacks here, only this one runs `onDone`.
        this.owner.onDone.run();
    }

    // XORs every byte of the value with the low byte of the key
    private static int unmaskInt(int masked) {
        int[] parts = new int[4];
        parts[0] = masked & 0xFF;
        parts[1] = (masked >> 8) & 0xFF;
        parts[2] = (masked >> 16) & 0xFF;
        parts[3] = (masked >> 24) & 0xFF;
        // Recovers the resource id used in `onFailed`. Each byte is XORed with the same key byte,
        // so applying the step twice returns the input.
        int key = 0xde02b256;
        for (int i = 0;i < parts.length;i++) {
            parts[i] = parts[i] ^ key;
        }
        int value = 0;
        for (int i = 0;i < parts.length;i++) {
            value |= (parts[i] & 0xff) << (8 * i);
        }
        return value;
    }
}
