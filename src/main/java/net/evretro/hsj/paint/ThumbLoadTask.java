/*
 * Builds a frame's GIF thumbnail from the paint view and posts it, wrapped in ThumbBindRunnable,
 * to the owner's handler. The frame id is checked against the holder's view both here and again
 * when binding, since the row can be rebound in between.
 */
package net.evretro.hsj.paint;

import android.graphics.Bitmap;

class ThumbLoadTask implements Runnable {
    final GifMakeView.FrameAdapter adapter;
    final GifMakeView owner;
    final GifMakeView.FrameViewHolder holder;
    final int frameId;
    final int position;

    ThumbLoadTask(GifMakeView.FrameAdapter adapter, GifMakeView owner, GifMakeView.FrameViewHolder holder, int frameId, int position) {
        this.adapter = adapter;
        this.owner = owner;
        this.holder = holder;
        this.frameId = frameId;
        this.position = position;
    }

    private static int decodeKeyId(int id) {
        int[] b = new int[4];

        b[0] = id & 0xFF;
        b[1] = (id >> 8) & 0xFF;
        b[2] = (id >> 16) & 0xFF;
        b[3] = (id >> 24) & 0xFF;

        for (int i = 0; i < b.length; i++) {
            b[i] = (b[i] ^ 0x1a777967) & 0xFF;
        }

        return (b[0]) | (b[1] << 8) | (b[2] << 16) | (b[3] << 24);
    }

    @Override
    public void run() {
        // Nothing is built or posted if the GL context is invalid or the row already shows another
        // frame.
        if (owner.mPaintView.checkGLContextValid() && adapter.matchesFrameId(holder.itemView, frameId)) {
            Bitmap bitmap = owner.mPaintView.genGifFrameThumbBitmap(position);
            owner.mHandler.post(new ThumbBindRunnable(this, bitmap));
        }
    }
}
