/*
 * Holds a DraftMenuHelper and a boolean so that running this Runnable later calls toggleMenu with
 * that boolean.
 */
package net.evretro.hsj.paint;

public final class PaintViewFlagTask implements Runnable {
    public final boolean flag;
    public final DraftMenuHelper helper;

    /**
     * z becomes flag and is passed unchanged to toggleMenu.
     */
    public PaintViewFlagTask(DraftMenuHelper draftMenuHelper, boolean z) {
        this.helper = draftMenuHelper;
        this.flag = z;
    }

    // XOR-unmasks each byte of an obfuscated int.
    private static int decode(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0x4af06384;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public final void run() {
        // The flag is read at run time from a final field, so every run passes the same value.
        this.helper.toggleMenu(this.flag);
    }
}
