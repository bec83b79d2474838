/*
 * Runs from `paintView`'s event queue to start placing a loaded bitmap and, when the owning
 * `PhotoLoadTarget` asks for it, to commit the placement in the same step.
 */
package net.evretro.hsj.activities;

import android.graphics.Bitmap;

import net.evretro.hsj.StringDecrypter;

class PlacePhotoRunnable implements Runnable {
    final PhotoLoadTarget owner;
    final Bitmap bitmap;

    PlacePhotoRunnable(PhotoLoadTarget photoLoadTarget, Bitmap bitmap) {
        this.owner = photoLoadTarget;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The fourth argument is true only when the image's `mimeType` equals the string returned
        // by `StringDecrypter`. The other extra arguments are fixed at 0, null and false.
        this.owner.activity.paintView.beginPlacePhoto(this.bitmap, 0, this.owner.activity.placePhotoView, StringDecrypter.decrypt("").equals(this.owner.imageInfo.mimeType), null, false);
        // Begin and end sit in one runnable, so the end directly follows the begin within this
        // single event.
        if (this.owner.finishPlacement) {
            this.owner.activity.paintView.endPlacePhoto(true);
        }
    }

    // XORs every byte of the value with the low byte of the key
    private static int unmaskInt(int masked) {
        int[] parts = new int[4];
        parts[0] = masked & 0xFF;
        parts[1] = (masked >> 8) & 0xFF;
        parts[2] = (masked >> 16) & 0xFF;
        parts[3] = (masked >> 24) & 0xFF;
        int key = 0x7dfe062;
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
