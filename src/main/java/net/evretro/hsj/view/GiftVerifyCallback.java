/*
 * Sends the task's gift message with the code once the code is complete.
 */
package net.evretro.hsj.view;

class GiftVerifyCallback implements VerificationCodeView.OnCompleteListener2 {
    GiftSendTask task;

    GiftVerifyCallback(GiftSendTask task) {
        this.task = task;
    }

    @Override
    public void onCodeComplete(String code) {
        task.giveGiftView.giveGiftReal(task.message, code);
    }

    @Override
    public void onCodeIncomplete() {
    }
}
