/*
 * Hands the pay-password check back into the send flow. On success it resumes sendGiftWithLogin
 * with the confirm listener's amount and the fragment's stored words; errors are ignored.
 */
package net.evretro.hsj.view;

import net.evretro.hsj.callback.PayCheckListener;

class PayCheckCallback implements PayCheckListener {
    final SendConfirmClickListener listener;

    PayCheckCallback(SendConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPaySuccess() {
        listener.fragment.sendGiftWithLogin(listener.amount,
                listener.fragment.inputWords);
    }

    @Override
    public void onError() {

    }
}
