/*
 * Freezes an x position, a y position and a flags value together with a PaintView. When run, it
 * hands all three to the view's runMoveTask, letting the move be executed later exactly as it was
 * captured.
 */
package net.evretro.hsj.paint;

public final class PaintViewMoveTask
        implements Runnable {
    public final PaintView paintView;
    public final int xPos;
    public final int yPos;
    public final int flags;

    /**
     * Arguments are stored unchanged, and run forwards them in the same x, y, flag order. A caller
     * who swaps x and y here swaps them in runMoveTask too.
     */
    public PaintViewMoveTask(PaintView paintView, int x, int y, int flag) {
        this.paintView = paintView;
        this.xPos = x;
        this.yPos = y;
        this.flags = flag;
    }

    // 按字节异或解码资源 id
    private static int decodeId(int i) {
        int[] bytes = new int[4];
        bytes[3] = (i >> 24) & 0xFF;
        bytes[2] = (i >> 16) & 0xFF;
        bytes[1] = (i >> 8) & 0xFF;
        bytes[0] = i & 0xFF;
        for (int i1 = 0; i1 < bytes.length; i1++) {
            bytes[i1] ^= 0x539c5b58;
        }
        return bytes[0] & 0xFF | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    @Override
    public final void run() {
        // The values come from final fields, so running this task again repeats the identical
        // move.
        paintView.runMoveTask(xPos, yPos, flags);
    }
}
