/*
 * Asks loginManager.checkPayStatus whether a paid send may go ahead. Code 2 opens payment
 * verification, and the finished code returns through VerificationCallback; code 1 sends at once;
 * any other code does nothing.
 */
package net.evretro.hsj.view;

class SendGiftTask implements Runnable {
    final GiveGiftViewFragment fragment;
    final int amount;
    final String words;

    SendGiftTask(GiveGiftViewFragment fragment, int amount, String words) {
        this.fragment = fragment;
        this.amount = amount;
        this.words = words;
    }

    @Override
    public void run() {
        int code = fragment.loginManager.checkPayStatus(amount, false, 0, false);
        // 2：需输入验证码；1：直接发送
        if (code == 2) {
            fragment.loginManager.verifyPayment(amount, new VerificationCallback(this));
        } else if (code == 1) {
            fragment.sendGiftRequest(words, "");
        }
    }
}
