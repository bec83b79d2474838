/*
 * Handles the positive button of the coin-payment confirm dialog, carrying the chosen package id
 * and its coin price. After the dialog closes, it wraps itself in a RetryPayTask. When
 * walletDialogManager reports a login, the task runs at once. Otherwise LoginHelper performs a
 * login, and LoginCallback runs the same task only if the login succeeds.
 */
package net.evretro.hsj.activities;

import android.content.DialogInterface;

import net.evretro.draw.utils.LoginHelper;

class PayConfirmListener implements DialogInterface.OnClickListener {
    final int vipId;
    final MemberPayActivity activity;
    final int worldCoinPrice;

    PayConfirmListener(MemberPayActivity activity, int amount, int vipId) {
        this.activity = activity;
        this.worldCoinPrice = amount;
        this.vipId = vipId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // A single task instance serves both branches, so the logged-in path and the post-login
        // path run identical checks.
        Runnable retry = new RetryPayTask(this);

        if (this.activity.walletDialogManager.isLoggedIn()) {
            retry.run();
        } else {

            new LoginHelper().login(new LoginCallback(this, retry));
        }

    }

    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x4d55edf6;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
