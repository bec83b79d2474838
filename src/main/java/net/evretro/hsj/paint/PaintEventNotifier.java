/*
 * Wraps a PaintView as a Runnable. Each run reads the view's paintEventListener and calls its
 * onPaintEvent, so the notification fires wherever and whenever the Runnable is executed.
 */
package net.evretro.hsj.paint;

class PaintEventNotifier implements Runnable {
    /**
     * Fixed at construction. The listener itself is read at each run, so the listener current at
     * execution time is used, not the one present when this object was built.
     */
    final PaintView paintView;

    PaintEventNotifier(PaintView paintView) {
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
            bytes[i1] ^= 0x6562f003;
        }
        return bytes[0] & 0xFF | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    @Override
    public void run() {
        // A null listener makes run do nothing instead of throwing.
        if (paintView.paintEventListener != null) {
            paintView.paintEventListener.onPaintEvent();
        }
    }
}
