/*
 * Captures a PaintView and an int index at construction. When run, it passes that index to the
 * view's runIndexedTask, so the call can be deferred with its argument packed inside the Runnable.
 */
package net.evretro.hsj.paint;

public final class PaintViewIndexTask2
        implements Runnable {
    public final PaintView paintView;
    /**
     * Stored as given, with no range check here. Any bounds rule belongs to runIndexedTask.
     */
    public final int index;

    public PaintViewIndexTask2(PaintView paintView, int index) {
        this.paintView = paintView;
        this.index = index;
    }

    // 按字节异或解码资源 id
    private static int decodeId(int i) {
        int[] bytes = new int[4];
        bytes[3] = (i >> 24) & 0xFF;
        bytes[2] = (i >> 16) & 0xFF;
        bytes[1] = (i >> 8) & 0xFF;
        bytes[0] = i & 0xFF;
        for (int i1 = 0; i1 < bytes.length; i1++) {
            bytes[i1] ^= 0x17d0dc07;
        }
        return bytes[0] & 0xFF | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    @Override
    public final void run() {
        // Both fields are final, so every run passes the same index to the same view.
        paintView.runIndexedTask(index);
    }
}
