/*
 * Receives the outcome of the verification-code dialog opened by GiveGiftSecurityTask and either
 * sends the gift with the entered code or, when the dialog is closed, reports the attempt as ended
 * to the view's listener.
 */
package net.evretro.hsj.view;

class GiveGiftVerifyCallback implements VerificationCodeView.VerificationCodeListener {
    private final GiveGiftSecurityTask task;

    GiveGiftVerifyCallback(GiveGiftSecurityTask task) {
        this.task = task;
    }

    @Override
    public void onCodeComplete(String code) {
        if (task.giftView.giveGiftViewEventListener != null) {
            task.giftView.giveGiftViewEventListener.onGiftPrepare();
        }
        task.giftView.giveGiftReal(task.words, code);
    }

    @Override
    public void onCodeIncomplete() {
        //do nothing
    }

    @Override
    public void onClose() {
        if (task.giftView.giveGiftViewEventListener != null) {
            task.giftView.giveGiftViewEventListener.onGiftPrepare();
            task.giftView.giveGiftViewEventListener.onGiftFinished();
        }
    }
}
