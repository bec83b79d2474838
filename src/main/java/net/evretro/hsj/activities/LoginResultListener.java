/*
 * Login callback for LoginThenActionClickListener. A failure shows an error toast. A success shows
 * a success toast and then calls exportAndPublish with the owner's exportType, so publishing waits
 * for a completed login.
 */
package net.evretro.hsj.activities;

import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.model.result.LoginResult;

class LoginResultListener implements LoginHelper.LoginCallback {
    final LoginThenActionClickListener owner;

    LoginResultListener(LoginThenActionClickListener loginThenActionClickListener) {
        this.owner = loginThenActionClickListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailed(String str) {
        // The toast text comes from a resource id produced by unmaskInt. The failure string from
        // the login helper is not shown.
        ToastHelper.showToastRes(unmaskInt(1210463672), ToastHelper.ToastType.ERROR);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        ToastHelper.showToastRes(unmaskInt(1210463655), ToastHelper.ToastType.SUCCESS);
        this.owner.activity.exportAndPublish(this.owner.exportType);
    }

    // XORs every byte of the value with the low byte of the key
    private static int unmaskInt(int masked) {
        // For example, with the key's low byte 0x37, 0x00000037 becomes 0x37373700.
        int[] parts = new int[4];
        parts[0] = masked & 0xFF;
        parts[1] = (masked >> 8) & 0xFF;
        parts[2] = (masked >> 16) & 0xFF;
        parts[3] = (masked >> 24) & 0xFF;
        int key = 0x85a2a337;
        for (int i = 0;i < parts.length;i++) {
            parts[i] = parts[i] ^ key;
        }
        int value = 0;
        // Bytes are reassembled least significant first, matching the split order above.
        for (int i = 0;i < parts.length;i++) {
            value |= (parts[i] & 0xff) << (8 * i);
        }
        return value;
    }
}
