/*
 * Receives a bitmap from a Glide request and hands it to the paint view for placement. The
 * placement is wrapped in a `PlacePhotoRunnable` and submitted through `paintView.queueEvent`, and
 * that runnable reads `activity`, `imageInfo` and `finishPlacement` back from this target.
 * `finishPlacement` decides whether the photo is committed at once or left open with the panel
 * switched.
 */
package net.evretro.hsj.activities;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import net.evretro.draw.utils.ImageUtils.ImageInfo2;

class PhotoLoadTarget extends SimpleTarget<Bitmap> {
    final ImageInfo2 imageInfo;
    /**
     * When true, `PlacePhotoRunnable` ends the placement straight after beginning it.
     */
    final boolean finishPlacement;
    final PaintActivity activity;

    PhotoLoadTarget(PaintActivity paintActivity, ImageInfo2 imageInfo2, boolean z) {
        this.activity = paintActivity;
        this.imageInfo = imageInfo2;
        this.finishPlacement = z;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // The placement is queued rather than run inside this callback, so it happens when
        // `paintView`'s queue runs it.
        this.activity.paintView.queueEvent(new PlacePhotoRunnable(this, bitmap));
        // The panel is switched only when the placement stays open. The switch runs right after
        // queuing, so it can happen before the queued placement.
        if (!this.finishPlacement) {
            this.activity.switchPanelVisibility(true, 0);
        }
    }

    // XORs every byte of the value with the low byte of the key
    private static int unmaskInt(int masked) {
        int[] parts = new int[4];
        parts[0] = masked & 0xFF;
        parts[1] = (masked >> 8) & 0xFF;
        parts[2] = (masked >> 16) & 0xFF;
        parts[3] = (masked >> 24) & 0xFF;
        int key = 0xd513cde3;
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
