/*
 * Holds a DraftListener so that running this Runnable later passes it to
 * SaveDraftTask.notifyDraftSaveSuccess.
 */
package net.evretro.hsj.paint;

public final class PaintViewStateTaskB implements Runnable {
    public final PaintView.DraftListener listener;

    public PaintViewStateTaskB(PaintView.DraftListener draftListener) {
        // Only the listener is stored; the notification itself happens when run executes, on the
        // executing thread.
        this.listener = draftListener;
    }

    // XOR-unmasks each byte of an obfuscated int.
    private static int decode(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0x3b2e7e;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public final void run() {
        SaveDraftTask.notifyDraftSaveSuccess(this.listener);
    }
}
