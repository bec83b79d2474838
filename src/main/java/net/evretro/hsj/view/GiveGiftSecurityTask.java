/*
 * Runs the payment check for a gift priced in coins and, from its result, asks for a verification
 * code, sends the gift at once, or ends the attempt.
 */
package net.evretro.hsj.view;

class GiveGiftSecurityTask implements Runnable {
    final GiveGiftView giftView;
    final int coin;
    final String words;

    GiveGiftSecurityTask(GiveGiftView view, int coin, String words) {
        giftView = view;
        this.coin = coin;
        this.words = words;
    }

    @Override
    public void run() {
        int securityLevel = giftView.securityUtil.checkPaymentPrerequisites(coin, false, 0, false);

        // Level 2 hands sending over to the code callback; any level other than 1 or 2 only ends
        // the send.
        if (securityLevel == 2) {
            giftView.securityUtil.showVerificationCodeDialog(coin, false, new GiveGiftVerifyCallback(this));
        } else if (securityLevel == 1) {
            giftView.giveGiftReal(words, "");
        } else if (giftView.giveGiftViewEventListener != null) {
            giftView.giveGiftViewEventListener.onGiftFinished();
        }

    }
}
