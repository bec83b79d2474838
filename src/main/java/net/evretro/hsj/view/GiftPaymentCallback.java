/*
 * Resumes a gift confirmation after the wallet load completes, passing the listener's coin amount
 * and the view's current giftWords to preGiveGift.
 */
package net.evretro.hsj.view;

import net.evretro.hsj.callback.CompletionCallback;

class GiftPaymentCallback implements CompletionCallback {
    GiftConfirmClickListener listener;

    GiftPaymentCallback(GiftConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
        listener.giveGiftView.preGiveGift(listener.worldCoin, listener.giveGiftView.giftWords);
    }
}
