/*
 * Connects a login started from the coin-payment confirm dialog back to the pay flow. A successful
 * login runs the retry action that PayConfirmListener supplies, which resumes the payment. A
 * failed or cancelled login resets the pay button through the activity, reached via the confirm
 * listener.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.model.result.LoginResult;
import net.evretro.draw.utils.LoginHelper;

class LoginCallback implements LoginHelper.LoginCallback {
    final Runnable retryAction;
    final PayConfirmListener confirmListener;

    LoginCallback(PayConfirmListener confirmListener, Runnable retryAction) {
        this.confirmListener = confirmListener;
        this.retryAction = retryAction;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The LoginResult is not read. The retry action repeats the wallet checks that the missing
        // login had blocked.
        this.retryAction.run();
    }

    @Override
    public void onFailed(String errorMsg) {

        this.confirmListener.activity.clearPaying();
    }

    @Override
    public void onCancel() {

        this.confirmListener.activity.clearPaying();
    }

    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0x9748b966;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
