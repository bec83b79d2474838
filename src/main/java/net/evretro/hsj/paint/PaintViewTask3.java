/*
 * Binds a PaintView so that running this Runnable calls the view's no-argument runDeferredTask. It
 * has no state of its own beyond that reference.
 */
package net.evretro.hsj.paint;

public final class PaintViewTask3
        implements Runnable {
    /**
     * Final and unchecked. A null view only surfaces as a NullPointerException once run is
     * executed.
     */
    public final PaintView paintView;

    public PaintViewTask3(PaintView paintView) {
        this.paintView = paintView;
    }

    // 按字节异或解码资源 id
    private static int decodeId(int i) {
        int[] bytes = new int[4];
        bytes[3] = (i >> 24) & 0xFF;
        bytes[2] = (i >> 16) & 0xFF;
        bytes[1] = (i >> 8) & 0xFF;
        bytes[0] = i & 0xFF;
        for (int i1 = 0; i1 < bytes.length; i1++) {
            bytes[i1] ^= 0x78eeed1f;
        }
        return bytes[0] & 0xFF | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    @Override
    public final void run() {
        paintView.runDeferredTask();
    }
}
