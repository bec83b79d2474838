/*
 * Holds a PaintView, a View, one int and seven floats, and passes them on to drawRectangle when
 * this Runnable runs.
 */
package net.evretro.hsj.paint;

import android.view.View;

public final class PaintViewRectTask implements Runnable {
    public final PaintView paintView;
    public final float first;
    public final float second;
    public final int index;
    public final View view;
    public final float third;
    public final float fourth;
    public final float fifth;
    public final float sixth;
    public final float seventh;

    /**
     * The fields only record argument positions: f and f2 become first and second, i becomes
     * index, then view, and f3 to f7 become third to seventh.
     */
    public PaintViewRectTask(PaintView paintView, float f, float f2, int i, View view, float f3, float f4, float f5, float f6, float f7) {
        this.paintView = paintView;
        this.first = f;
        this.second = f2;
        this.index = i;
        this.view = view;
        this.third = f3;
        this.fourth = f4;
        this.fifth = f5;
        this.sixth = f6;
        this.seventh = f7;
    }

    // XOR-unmasks each byte of an obfuscated int.
    private static int decode(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0xe497ce1f;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public final void run() {
        // Arguments go out in exactly the constructor's order, so any change to drawRectangle's
        // parameter order must be copied here and in the constructor.
        this.paintView.drawRectangle(this.first, this.second, this.index, this.view, this.third, this.fourth, this.fifth, this.sixth, this.seventh);
    }
}
