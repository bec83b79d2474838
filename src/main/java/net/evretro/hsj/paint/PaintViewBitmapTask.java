/*
 * Holds a bitmap handler, an index, a bitmap and an export listener, so that whichever thread
 * later executes this Runnable hands all three values unchanged to handleBitmap.
 */
package net.evretro.hsj.paint;

import android.graphics.Bitmap;

public final class PaintViewBitmapTask implements Runnable {
    public final Bitmap bitmap;
    public final PaintView.ExportResultListener listener;
    public final int index;
    public final PaintViewBitmapHandler handler;

    /**
     * The int parameter i becomes index; parameters and fields are declared in different orders,
     * so check positions when changing this signature.
     */
    public PaintViewBitmapTask(PaintViewBitmapHandler paintViewBitmapHandler, int i, Bitmap bitmap, PaintView.ExportResultListener exportResultListener) {
        this.handler = paintViewBitmapHandler;
        this.bitmap = bitmap;
        this.listener = exportResultListener;
        this.index = i;
    }

    // XOR-unmasks each byte of an obfuscated int.
    private static int decode(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0xb82e7b10;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public final void run() {
        // Each call to run repeats the same handleBitmap call, because the fields are final and
        // never change.
        this.handler.handleBitmap(this.index, this.bitmap, this.listener);
    }
}
