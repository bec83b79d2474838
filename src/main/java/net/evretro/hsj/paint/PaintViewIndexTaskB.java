/*
 * Holds a PaintView and an int so that running this Runnable later calls selectPage with that int,
 * not selectTab.
 */
package net.evretro.hsj.paint;

public final class PaintViewIndexTaskB implements Runnable {
    public final int index;
    public final PaintView paintView;

    public PaintViewIndexTaskB(PaintView paintView, int i) {
        this.paintView = paintView;
        // The index is fixed when the task is built, so a later run selects this value even if the
        // view has changed in between.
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
            is[i1] ^= 0x69fd2da0;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public final void run() {
        this.paintView.selectPage(this.index);
    }
}
