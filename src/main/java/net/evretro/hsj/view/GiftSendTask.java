/*
 * Checks the payment prerequisites for the coin amount before sending a gift. Result 2 opens a
 * verification-code dialog first, and result 1 sends immediately with an empty code.
 */
package net.evretro.hsj.view;

class GiftSendTask implements Runnable {
    GiveGiftView giveGiftView;
    int coinAmount;
    String message;

    GiftSendTask(GiveGiftView view, int i, String s) {
        giveGiftView = view;
        coinAmount = i;
        message = s;
    }

    @Override
    public void run() {
        int state = giveGiftView.securityUtil.checkPaymentPrerequisites(coinAmount, false, 0, false);
        // Any other result sends nothing.
        if (state == 2) {
            giveGiftView.securityUtil.showCodeInputDialog(coinAmount, new GiftVerifyCallback(this));
        } else if (state == 1) {
            giveGiftView.giveGiftReal(message, "");
        }
    }
}
