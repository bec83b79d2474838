/*
 * Holds a PaintViewDrawer and three ints so that running this Runnable later calls draw with the
 * ints in their constructor order.
 */
package net.evretro.hsj.paint;

public final class PaintViewIntTask implements Runnable {
    public final int first;
    public final int second;
    public final int third;
    public final PaintViewDrawer drawer;

    /**
     * i, i2 and i3 map to first, second and third, and draw receives them in that same order, so
     * swapping arguments here swaps them in draw.
     */
    public PaintViewIntTask(PaintViewDrawer paintViewDrawer, int i, int i2, int i3) {
        this.drawer = paintViewDrawer;
        this.first = i;
        this.second = i2;
        this.third = i3;
    }

    // XOR-unmasks each byte of an obfuscated int.
    private static int decode(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0xd02d2ed7;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public final void run() {
        this.drawer.draw(this.first, this.second, this.third);
    }
}
