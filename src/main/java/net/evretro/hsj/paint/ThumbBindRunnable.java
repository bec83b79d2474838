/*
 * Shows a finished thumbnail in a frame row, run through the owner's handler after ThumbLoadTask
 * builds the bitmap.
 */
package net.evretro.hsj.paint;

import android.graphics.Bitmap;

class ThumbBindRunnable implements Runnable {
    final ThumbLoadTask task;
    final Bitmap bitmap;

    ThumbBindRunnable(ThumbLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    /**
     * XORs each of the four bytes of id with the constant's low byte and reassembles them in
     * place.
     */
    private static int decodeTagId(int id) {
        int[] b = new int[4];

        b[0] = id & 0xFF;
        b[1] = (id >> 8) & 0xFF;
        b[2] = (id >> 16) & 0xFF;
        b[3] = (id >> 24) & 0xFF;

        for (int i = 0; i < b.length; i++) {
            b[i] = (b[i] ^ 0xe27bed5c) & 0xFF;
        }

        return (b[0]) | (b[1] << 8) | (b[2] << 16) | (b[3] << 24);
    }

    @Override
    public void run() {
        // Skips a holder that was rebound to another frame, leaving needsBind set.
        if (task.adapter.matchesFrameId(task.holder.itemView, task.frameId)) {
            task.holder.preview.setImageBitmap(bitmap);
            task.holder.needsBind = false;
        }
    }
}
