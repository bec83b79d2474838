/*
 * Defers a clearCanvas call on the given PaintViewHandler to whatever thread or queue later
 * executes this Runnable.
 */
package net.evretro.hsj.paint;

public final class PaintViewHandlerTaskA implements Runnable {
    public final PaintViewHandler handler;

    public PaintViewHandlerTaskA(PaintViewHandler paintViewHandler) {
        // Only a reference is stored; the handler's state is read when run executes, not when this
        // task is built.
        this.handler = paintViewHandler;
    }

    // XOR-unmasks each byte of an obfuscated int.
    private static int decode(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0x43009d11;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public final void run() {
        this.handler.clearCanvas();
    }
}
