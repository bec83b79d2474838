/*
 * Connects the retry action of a NoDataAndErrorDataView to DrawIdeaMembersActivity. Each onRetry
 * call makes the activity run autoRefreshList, so a retry reloads the list through that method.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public final class DrawIdeaMembersRetryListener
implements NoDataAndErrorDataView.RetryHandler {

    /**
     * The activity whose list is refreshed on every retry.
     */
    public final DrawIdeaMembersActivity    activity;

    public DrawIdeaMembersRetryListener(DrawIdeaMembersActivity activity) {
        this.activity = activity;
    }

    // Unused helper: XORs each byte of the value with the low byte of a fixed mask
    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xdf631db2;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public final void                       onRetry() {
        // No arguments are passed, so the activity alone decides what to reload.
        this.activity.autoRefreshList();
    }

}
