/*
 * Finishes a brush import on the UI thread. It clears the activity's `restoring` flag and closes
 * the loading dialog. If the activity is still alive, it then opens the pen selector at the task's
 * `penIndex`.
 */
package net.evretro.hsj.activities;

class LoadDoneRunnable implements Runnable {
    final BrushImportTask owner;

    LoadDoneRunnable(BrushImportTask brushImportTask) {
        this.owner = brushImportTask;
    }

    @Override
    public void run() {
        // The flag and the dialog are cleared on every completion, even when the activity is
        // finishing.
        this.owner.activity.restoring = false;
        this.owner.activity.dismissBaseLoadingDialog();
        // Skips the pen dialog for an activity that is finishing, so nothing opens on a closing
        // screen.
        if (!this.owner.activity.isFinishing()) {
            this.owner.activity.showSelectPenDialog(this.owner.penIndex);
        }
    }

    // XORs every byte of the value with the low byte of the key
    private static int unmaskInt(int masked) {
        int[] parts = new int[4];
        parts[0] = masked & 0xFF;
        parts[1] = (masked >> 8) & 0xFF;
        parts[2] = (masked >> 16) & 0xFF;
        parts[3] = (masked >> 24) & 0xFF;
        int key = 0x7f059035;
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
