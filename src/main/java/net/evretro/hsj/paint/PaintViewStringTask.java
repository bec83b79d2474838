/*
 * Holds a PaintView and a string so that running this Runnable later calls insertText with that
 * string.
 */
package net.evretro.hsj.paint;

public final class PaintViewStringTask implements Runnable {
    public final String text;
    public final PaintView paintView;

    public PaintViewStringTask(PaintView paintView, String str) {
        this.paintView = paintView;
        // The string reference is passed on unchanged, so a null str reaches insertText as null.
        this.text = str;
    }

    // XOR-unmasks each byte of an obfuscated int.
    private static int decode(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0xac821adc;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public final void run() {
        this.paintView.insertText(this.text);
    }
}
