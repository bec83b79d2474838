/*
 * Login callback tied to one LoginClickListener. A failed login shows an error toast. A successful
 * login shows a success toast and then exports the picture at the listener's position through its
 * activity.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.model.result.LoginResult;
import net.evretro.draw.utils.LoginHelper;
import net.evretro.draw.utils.ToastHelper;

class LoginClickCallback implements LoginHelper.LoginCallback {
    final LoginClickListener loginClickListener;

    LoginClickCallback(LoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailed(String str) {
        ToastHelper.showToastRes(xorIntBytes(1045447630), ToastHelper.ToastType.ERROR);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        ToastHelper.showToastRes(xorIntBytes(1045447633), ToastHelper.ToastType.SUCCESS);
        loginClickListener.activity.exportPicture(loginClickListener.position);
    }

    /**
     * Turns the stored int into the value passed to showToastRes. Each of the four bytes is XORed
     * with the key and then masked back to 8 bits, so only the key's lowest byte affects the
     * result, and the byte order stays the same.
     */
    private static int xorIntBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        final int key = 0xa4399241;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (bytes[i]) ^ key;
        }
        return (bytes[0] & 0xFF)
                | ((bytes[1] & 0xFF) << 8)
                | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
    }

}
