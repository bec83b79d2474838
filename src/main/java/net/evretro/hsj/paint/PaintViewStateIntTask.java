/*
 * Holds a DraftListener and an int so that running this Runnable later passes both to
 * SaveDraftTask.notifyDraftSaveProgress.
 */
package net.evretro.hsj.paint;

public final class PaintViewStateIntTask implements Runnable {
    public final int value;
    public final PaintView.DraftListener listener;

    public PaintViewStateIntTask(PaintView.DraftListener draftListener, int i) {
        this.listener = draftListener;
        // The value is fixed when the task is built, so each progress step needs its own task
        // instance.
        this.value = i;
    }

    // XOR-unmasks each byte of an obfuscated int.
    private static int decode(int i) {
        int[] is = new int[4];
        is[3] = i >> 24 & 0xff;
        is[2] = i >> 16 & 0xff;
        is[1] = i >> 8 & 0xff;
        is[0] = i & 0xff;
        for (int i1 = 0; i1 < is.length; i1++) {
            is[i1] ^= 0x7c18fd11;
        }
        return is[0] & 0xff | (is[1] & 0xff) << 8 | (is[2] & 0xff) << 16 | (is[3] & 0xff) << 24;
    }

    public final void run() {
        SaveDraftTask.notifyDraftSaveProgress(this.listener, this.value);
    }
}
