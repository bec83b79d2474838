/*
 * Listens to a task. On success it saves the paint view's draft through a `SaveDraftListener`; on
 * error it runs `onDone` directly, without saving. `SaveDraftListener` reads `photoPath` and
 * `onDone` from this object after the save.
 */
package net.evretro.hsj.activities;

import app.callback2.TaskListener;

class SaveDraftCallback implements TaskListener {
    final PaintActivity activity;
    /**
     * Passed to `sendPhotos` in `SaveDraftListener.onComplete`.
     */
    final String photoPath;
    /**
     * Runs either on task error or after a successful draft save.
     */
    final Runnable onDone;

    SaveDraftCallback(PaintActivity paintActivity, String str, Runnable runnable) {
        this.activity = paintActivity;
        this.photoPath = str;
        this.onDone = runnable;
    }

    /**
     * Start, finish and progress events are ignored; only success and error trigger work.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object obj) {
        // The new `SaveDraftListener` is bound to this callback so it can reach `activity`,
        // `photoPath` and `onDone`.
        this.activity.paintView.saveDraft(new SaveDraftListener(this));
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgress(Object obj) {
    }

    @Override
    public void onError(Object obj) {
        // On error the draft save is skipped, but `onDone` still runs.
        this.onDone.run();
    }

    // XORs every byte of the value with the low byte of the key
    private static int unmaskInt(int masked) {
        int[] parts = new int[4];
        parts[0] = masked & 0xFF;
        parts[1] = (masked >> 8) & 0xFF;
        parts[2] = (masked >> 16) & 0xFF;
        parts[3] = (masked >> 24) & 0xFF;
        int key = 0x155e264c;
        for (int i = 0;i < parts.length;i++) {
            parts[i] = parts[i] ^ key;
        }
        int value = 0;
        for (int i = 0;i < parts.length;i++) {
            value |= (parts[i] & 0xff) << (8 * i);
        }
        return value;
    }
}
